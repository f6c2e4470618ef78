// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
package cn.sharesdk.tiktok;

/** The TikTok client is not installed. */
public class TiktokClientNotExistException extends Exception {
    public TiktokClientNotExistException() {
        super("TikTok client does not exist");
    }
}
