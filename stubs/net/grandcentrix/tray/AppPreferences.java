// Stand-in for net.grandcentrix, which no registry serves: only the names and members the program calls.
package net.grandcentrix.tray;

public class AppPreferences {
}
