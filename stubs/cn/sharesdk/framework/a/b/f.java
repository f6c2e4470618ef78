// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
package cn.sharesdk.framework.a.b;

/** Holds the share-content type that a platform's filterShareContent returns. */
public class f {
    /** A shared content's record; the platforms here return none. */
    public static class a_2 {
    }
}
