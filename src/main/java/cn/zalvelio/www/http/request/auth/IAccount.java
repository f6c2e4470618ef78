/*
 * Read-only view of login credentials plus a type code. The constants number one phone login and
 * three third-party logins, and 0 means none.
 */
package cn.zalvelio.www.http.request.auth;

public interface IAccount
{
	public static final int REQUEST_TYPE_NONE 			= 0;
	public static final int REQUEST_TYPE_PHONE 			= 1;
	public static final int REQUEST_TYPE_WEXIN	 		= 2;
	public static final int REQUEST_TYPE_SINA 			= 3;
	public static final int REQUEST_TYPE_QQ		 		= 4;
	
    String getAccount();

    String getPassword();
    
    int getAccountType();
}
