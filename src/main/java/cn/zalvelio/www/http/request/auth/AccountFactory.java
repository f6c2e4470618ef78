/*
 * Static factory for IAccount values. Every method returns an AccountImpl tagged with one of the
 * IAccount type codes. The phone variant carries a number and a password. Each third-party variant
 * puts the platform user id in the account field and leaves the password empty. newAccount gives a
 * phone-type account with both strings empty.
 */
package cn.zalvelio.www.http.request.auth;

public class AccountFactory
{
	/**
	 * 创建空的手机号类型Account
	 */
    public static final IAccount newAccount()
    {
        IAccount accountInstance = new AccountImpl("", "", IAccount.REQUEST_TYPE_PHONE);
        return accountInstance;
    }
    
    /**
	 * 创建手机号Account
	 */
    public static final IAccount newPhoneAccount(String account, String pwd)
    {
        IAccount accountInstance = new AccountImpl(account, pwd, IAccount.REQUEST_TYPE_PHONE);
        return accountInstance;
    }
    
    /**
	 * 创建微信Account
	 */
    public static final IAccount newWexinAccount(String unionid)
    {
        IAccount accountInstance = new AccountImpl(unionid, "", IAccount.REQUEST_TYPE_WEXIN);
        return accountInstance;
    }
    
    /**
	 * 创建新浪Account
	 */
    public static final IAccount newSinaAccount(String uid)
    {
        IAccount accountInstance = new AccountImpl(uid, "", IAccount.REQUEST_TYPE_SINA);
        return accountInstance;
    }
    
    /**
	 * 创建QQ Account
	 */
    public static final IAccount newQQAccount(String uid)
    {
        IAccount accountInstance = new AccountImpl(uid, "", IAccount.REQUEST_TYPE_QQ);
        return accountInstance;
    }

}
