/*
 * Records one block as a Stat, with a BLOCK_TYPE that saveStat writes by name after the base
 * fields and readStatType reads back with valueOf. getStatString shows each 2 type under its base
 * name. getScoreString always rebuilds the score from getScore: SOLO and ASSIST add a point to the
 * blocking team, and ERROR adds one to the other team. isPoint matches the same three types, and
 * the 2 types always make sameScore false.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class BlockData extends Stat
{
   private BLOCK_TYPE mType;
   
   /**
    * Constructors
    */
   
   public BlockData()
   {
      mStatType = STAT_TYPE.BLOCK;
      mType = BLOCK_TYPE.SOLO; // default to a solo block
   }
   public BlockData( final Stat stat )
   {
      super(stat);
      mStatType = STAT_TYPE.BLOCK;
   }
   public BlockData( final BlockData stat )
   {
      super(stat);
      mType = stat.mType;
   }
   
   /**
    * Add block
    */
   public void addBlock( BLOCK_TYPE type, String aID )
   {
      mType = type;
      mID = aID;
   }
   
   /**
    * Returns 1 only for a matching type while activeGame() holds, so the results can be summed
    * into totals.
    */
   public int getBlock( BLOCK_TYPE type )
   {
      if( ( mType == type ) && activeGame() )
      {
         return 1;
      }
      return 0;
   }
   
   public void setType( BLOCK_TYPE type )
   {
      mType = type;
   }
   
   public BLOCK_TYPE getType()
   {
      return mType;
   }
   
   public void saveStat( BufferedWriter outFile )
   {
      super.saveStat( outFile );
      
      TeamIO.writeLine(outFile, mType.toString());
   }
   
   public void readStatType( BufferedReader inFile )
   {
      String inLine;
      inLine = TeamIO.readLine(inFile);
      // valueOf throws IllegalArgumentException on a name not in BLOCK_TYPE.
      mType = BLOCK_TYPE.valueOf(inLine);
   }
   
   public String getStatString()
   {
      String typeStr = mType.toString();
      if( mType == BLOCK_TYPE.ASSIST2 )
         typeStr = BLOCK_TYPE.ASSIST.toString();
      else if( mType == BLOCK_TYPE.SOLO2 )
         typeStr = BLOCK_TYPE.SOLO.toString();
      else if( mType == BLOCK_TYPE.ERROR2 )
         typeStr = BLOCK_TYPE.ERROR.toString();
      String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Block)+": "+typeStr;
      return statString;
   }
   
   /**
    * Never falls back to the base Stat string: ATTEMPT and the 2 types return the getScore values
    * unchanged. For example, at 5-7 a visitor SOLO gives 5-8.
    */
   public String getScoreString()
   {
      int hScore = getScore( TEAM_ID.HOME );
      int vScore = getScore( TEAM_ID.VISITOR );
      if( ( mType == BLOCK_TYPE.ASSIST ) || ( mType == BLOCK_TYPE.SOLO ) )
      {
         if( mTeamId == TEAM_ID.HOME )
            hScore++;
         else
            vScore++;
      }
      else if( mType == BLOCK_TYPE.ERROR )
      {
         if( mTeamId == TEAM_ID.HOME )
            vScore++;
         else
            hScore++;
      }
      return Integer.toString( hScore ) + "-" + Integer.toString( vScore );
   }
   
   public boolean sameScore( Stat stat )
   {
      return ( super.sameScore( stat ) && ( mType != BLOCK_TYPE.ASSIST2 ) && ( mType != BLOCK_TYPE.SOLO2 ) && ( mType != BLOCK_TYPE.ERROR2 ) );
   }
   
   public boolean isPoint()
   {
      return ( ( mType == BLOCK_TYPE.SOLO ) || ( mType == BLOCK_TYPE.ASSIST ) || ( mType == BLOCK_TYPE.ERROR ) );
   }
   
}
