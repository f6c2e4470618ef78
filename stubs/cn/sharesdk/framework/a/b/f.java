// Stand-in for cn.sharesdk, which no registry serves: only the names and members the program calls.
package cn.sharesdk.framework.a.b;

public class f {
}
