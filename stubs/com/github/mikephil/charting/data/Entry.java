// Stand-in for com.github, which no registry serves: only the names and members the program calls.
package com.github.mikephil.charting.data;

public class Entry {
}
