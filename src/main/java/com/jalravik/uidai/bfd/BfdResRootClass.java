/*
 * Holds the attributes of one parsed BfdRes response element and the Ranks list beneath it.
 * BfdXMLparser's handler fills it through the protected setters. Protected members are reachable
 * from the same package and from subclasses; other code reads these values through BfdXMLparser's
 * getters.
 */
package com.jalravik.uidai.bfd;

public class BfdResRootClass {
    private String actn;
    private String code;
    private String txn;
    private String err;
    private String msg;
    private String ts;
    /**
     * Set only when a Ranks element follows the BfdRes element; otherwise it stays null.
     */
    private RanksClass ranksClass;


	protected void setCode(String arg)
    {
        code=arg;
    }
    protected String getCode()
    {
        return code;
    }
    protected void setTxn(String arg)
    {
        txn=arg;
    }
    protected String getTxn()
    {
        return txn;
    }

    protected void setErr(String arg)
    {
        err=arg;
    }
    protected String getErr()
    {
        return err;
    }

    protected void setActn(String arg)
    {
        actn=arg;
    }
    protected String getActn()
    {
        return actn;
    }

    protected void setMsg(String msg) {
        this.msg = msg;
    }
    protected String getMsg() {
        return msg;
    }

    protected void setTs(String ts) {
        this.ts = ts;
    }
    protected String getTs() {

        return ts;
    }
    protected void setRanksClass(RanksClass classObj)
    {
        ranksClass=classObj;
    }
    protected RanksClass getRanksClass()
    {
        return ranksClass;
    }

}
