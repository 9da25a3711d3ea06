/*
 * Holds an array of Bio entries and a separate count; the setters do not keep numBio equal to the
 * array's length.
 */
package com.jalravik.uidai.authfactors;

public class Bios
{
    private Bio[]   bio;
    private int numBio;

    public Bio[] getBio(){
        return bio;
    }
    public void setBio(Bio[] bio){
        this.bio=bio;
    }

    public int getNumBio(){
        return numBio;
    }
    public void setNumBio(int numBio){
        this.numBio=numBio;
    }
}
