package com.jalravik.uidai.bfd;

/**
 * One Rank element of a BfdRes: its pos and val attributes as given.
 */
public class RankClass
{
    private String pos;
    private String val;

    public void setPos(String pos){
        this.pos=pos;
    }

    public String getVal(){
        return val;
    }
    public void setVal(String val){
        this.val=val;
    }
}
