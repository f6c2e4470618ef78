// Stand-in for cn.sharesdk, which no registry serves: only the names and members the program calls.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
}
