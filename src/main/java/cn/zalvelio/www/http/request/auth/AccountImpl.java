/*
 * Plain IAccount holder. The constructor sets account, password and type once, and there are no
 * setters to change them afterwards.
 */
package cn.zalvelio.www.http.request.auth;

public class AccountImpl implements IAccount
{
    private String account;

    private String password;

    private int accountType;

    /**
     * Protected, so code in other packages gets instances through AccountFactory or a subclass.
     * type is not checked against the IAccount constants.
     */
    protected AccountImpl(String account, String password, int type)
    {
        this.account = account;
        this.password = password;
        this.accountType = type;
    }

    @Override
    public String getAccount()
    {
        return account;
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public int getAccountType()
    {
        return accountType;
    }
}
