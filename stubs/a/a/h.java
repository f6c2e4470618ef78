// Stand-in for a.a, which no registry serves: only the names and members the program calls.
package a.a;

public class h {
}
