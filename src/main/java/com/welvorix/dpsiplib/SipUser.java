/*
 * Wraps the SIP account name passed to login. The public constructor puts a two-digit code chosen
 * by company name in front of the user name, and equals compares by name only.
 */
package com.welvorix.dpsiplib;

public class SipUser
{
  public static final int TYPE_PHONE = 0;
  public static final int TYPE_ACCESSCONTROL = 1;
  
  private final String stlxCode = "stlx";
  private final String hzllkjCode = "hzllkj";
  private final String qk600Code = "qk600";
  
  String name;
  
  SipUser(String userName)
  {
    this.name = null;
    
    // The null check throws before name is assigned, so this constructor never yields a SipUser
    // with a null name.
    if (userName == null) {
      throw new NullPointerException("username is null");
    }
    
    this.name = userName;
  }
  
  public SipUser(String userName, String company, int type)
  {
    this.name = null;
    
    if (userName == null) {
      throw new NullPointerException("username is null");
    }
    
    // prefix that identifies the company in the account name
    String prefix = "";
    
    // An unrecognized or null company adds no prefix, so the name is userName unchanged.
    if ("stlx".equals(company)) {
      prefix = "00";
    }
    else if ("hzllkj".equals(company)) {
      prefix = "01";
    }
    else if ("qk600".equals(company)) {
      prefix = "06";
    }
    
    // Types 0 and 1 produce the same name. Any other type leaves name null.
    switch (type) {
    case 1: 
      this.name = (prefix + userName);
      break;
    case 0: 
      this.name = (prefix + userName);
      break;
    }
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj instanceof SipUser))
    {
      SipUser user = (SipUser)obj;
      if (this.name == null) {
        return this.name == user.name;
      }
      return this.name.equals(user.name); }
    return super.equals(obj);
  }
  
  public String getName()
  {
    return this.name;
  }
  
  @Override
  public String toString()
  {
    return " User: " + this.name;
  }
}
