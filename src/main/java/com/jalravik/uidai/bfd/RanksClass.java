/*
 * Holds a response's Rank entries in a public list and can reorder them by value.
 */
package com.jalravik.uidai.bfd;

import java.util.ArrayList;

public class RanksClass {

    public ArrayList<RankClass> rankClasses = new ArrayList<RankClass>();

    // this function sorts the rank array values in
    // ascending order
    public void sortRanks()
    {
      // Pairwise exchange sort: position i ends up holding the smallest remaining val. Values
      // compare as strings, so "10" sorts before "9".
      for(int i=0;i<rankClasses.size();i++)
      {
          for(int j=i+1;j<rankClasses.size();j++)
          {
              int comparison = rankClasses.get(i).getVal().compareTo(rankClasses.get(j).getVal());
              if(comparison > 0)
              {
                  RankClass rnkObj = rankClasses.get(i);
                  rankClasses.set(i, rankClasses.get(j));
                  rankClasses.set(j,rnkObj);
              }
          }
      }
    }
}
