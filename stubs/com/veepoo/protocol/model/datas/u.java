// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class u {
    // A switch not set reads as unsupported (the watch's 0x00), as FunctionStatusHandler writes it.
    protected EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus linkedin = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus whatsApp = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus sms = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus call = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus wechatPay = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus alipay = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus other = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus viber = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus weibo = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus qqMail = EFunctionStatus.UNSUPPORT;
    protected EFunctionStatus email = EFunctionStatus.UNSUPPORT;

    public u() {
    }

    public EFunctionStatus j() {
        return wechat;
    }

    public void B(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public EFunctionStatus h() {
        return skype;
    }

    public void z(EFunctionStatus skype) {
        this.skype = skype;
    }

    public EFunctionStatus p() {
        return linkedin;
    }

    public void H(EFunctionStatus linkedin) {
        this.linkedin = linkedin;
    }

    public EFunctionStatus k() {
        return facebook;
    }

    public void C(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public EFunctionStatus l() {
        return instagram;
    }

    public void D(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public EFunctionStatus b() {
        return qq;
    }

    public void t(EFunctionStatus qq) {
        this.qq = qq;
    }

    public EFunctionStatus o() {
        return whatsApp;
    }

    public void G(EFunctionStatus whatsApp) {
        this.whatsApp = whatsApp;
    }

    public EFunctionStatus c() {
        return twitter;
    }

    public void u(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public EFunctionStatus g() {
        return sms;
    }

    public void y(EFunctionStatus sms) {
        this.sms = sms;
    }

    public EFunctionStatus q() {
        return call;
    }

    public void I(EFunctionStatus call) {
        this.call = call;
    }

    public EFunctionStatus f() {
        return wechatPay;
    }

    public void x(EFunctionStatus wechatPay) {
        this.wechatPay = wechatPay;
    }

    public EFunctionStatus e() {
        return alipay;
    }

    public void w(EFunctionStatus alipay) {
        this.alipay = alipay;
    }

    public EFunctionStatus n() {
        return other;
    }

    public void F(EFunctionStatus other) {
        this.other = other;
    }

    public EFunctionStatus m() {
        return viber;
    }

    public void E(EFunctionStatus viber) {
        this.viber = viber;
    }

    public EFunctionStatus d() {
        return line;
    }

    public void v(EFunctionStatus line) {
        this.line = line;
    }

    public EFunctionStatus a() {
        return weibo;
    }

    public void s(EFunctionStatus weibo) {
        this.weibo = weibo;
    }

    public EFunctionStatus r() {
        return qqMail;
    }

    public void J(EFunctionStatus qqMail) {
        this.qqMail = qqMail;
    }

    public EFunctionStatus i() {
        return email;
    }

    public void A(EFunctionStatus email) {
        this.email = email;
    }
}
