// Stand-in for com.app, which no registry serves: only the names and members the program calls.
package com.app.sicbiaalg;

public class BiaAlgJCLinker {
}
