/*
 * Records one ball-handling action as a Stat. saveStat writes its BALLHANDLING_TYPE by name after
 * the base fields, and readStatType restores it with valueOf. The four OTHER types take their
 * display text from static strings that every instance shares, so changing one string relabels all
 * stats of that type at once. Only ERROR and DIGERROR give the opponent a point in getScoreString
 * and count in isPoint. The 2 error types and the OTHER types always make sameScore false.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class BallHandlingData extends Stat
{
   private BALLHANDLING_TYPE mType;
   
   /**
    * Labels shown for OTHER1 to OTHER4 in getStatString; they are static, so one value serves
    * every instance.
    */
   public static String mOTHER1_STRING;
   public static String mOTHER2_STRING;
   public static String mOTHER3_STRING;
   public static String mOTHER4_STRING;
   
   /**
    * Constructors
    */
   
   public BallHandlingData()
   {
      mStatType = STAT_TYPE.BALLHANDLING;
      mType = BALLHANDLING_TYPE.DIG; // default to a dig
      // Starts with an empty ID and takes its score text from Match.getMatchString().
      mID = new String();
      mScore = Match.getMatchString();
   }
   public BallHandlingData( final Stat stat )
   {
      super(stat);
      mStatType = STAT_TYPE.BALLHANDLING;
   }
   public BallHandlingData( final BallHandlingData stat )
   {
      super(stat);
      mType = stat.mType;
   }
   
   /**
    * Overloads rather than overrides Object.equals, so only calls made with a BallHandlingData
    * argument use this ID-only comparison.
    */
   public boolean equals( BallHandlingData ballHandling ) // compare only IDs
   {
      return mID.equals(ballHandling.getID());
   }
   
   /**
    * Add ball handling
    */
   public void addBallHandlingData( BALLHANDLING_TYPE type, String aID )
   {
      mType = type;
      mID = aID;
   }
   
   /**
    * Returns 1 only for a matching type while activeGame() holds, so summing the results gives
    * totals.
    */
   public int getBallHandlingData( BALLHANDLING_TYPE type )
   {
      if( ( mType == type ) && activeGame() )
      {
         return 1;
      }
      return 0;
   }
   
   public void setType( BALLHANDLING_TYPE type )
   {
      mType = type;
   }
   
   public BALLHANDLING_TYPE getType()
   {
      return mType;
   }
   
   public void saveStat( BufferedWriter outFile )
   {
      super.saveStat( outFile );
      
      TeamIO.writeLine(outFile, mType.toString());
   }
   
   /**
    * Reads one line holding the type name; valueOf throws IllegalArgumentException for a name not
    * in BALLHANDLING_TYPE.
    */
   public void readStatType( BufferedReader inFile )
   {
      String inLine;
      inLine = TeamIO.readLine(inFile);
      mType = BALLHANDLING_TYPE.valueOf(inLine);
   }
   
   public String getStatString()
   {
      String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Ball_Handling)+": ";
      String typeStr = mType.toString();
      if( mType == BALLHANDLING_TYPE.DIGERROR2 )
         typeStr = BALLHANDLING_TYPE.DIGERROR.toString();
      else if( mType == BALLHANDLING_TYPE.ERROR2 )
         typeStr = BALLHANDLING_TYPE.ERROR.toString();
      else if( ( mType.ordinal() >= BALLHANDLING_TYPE.OTHER1.ordinal() ) && ( mType.ordinal() <= BALLHANDLING_TYPE.OTHER4.ordinal() ) )
      {
         // The OTHER types replace the whole prefix with the other-label resource, with no ": "
         // added. The ordinal range test above relies on OTHER1 to OTHER4 being declared
         // consecutively.
         statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Ball_Handling_Other);
         if( mType == BALLHANDLING_TYPE.OTHER1 )
            typeStr = mOTHER1_STRING;
         else if( mType == BALLHANDLING_TYPE.OTHER2 )
            typeStr = mOTHER2_STRING;
         else if( mType == BALLHANDLING_TYPE.OTHER3 )
            typeStr = mOTHER3_STRING;
         else if( mType == BALLHANDLING_TYPE.OTHER4 )
            typeStr = mOTHER4_STRING;
      }
      statString += typeStr;
      return statString;
   }
   
   /**
    * ERROR and DIGERROR give the other team a point; for example, at 4-6 a visitor ERROR gives
    * 5-6. Every other type uses the base Stat string.
    */
   public String getScoreString()
   {
      String s;
      if( ( mType == BALLHANDLING_TYPE.ERROR ) || ( mType == BALLHANDLING_TYPE.DIGERROR ) )
      {
         int hScore = getScore( TEAM_ID.HOME );
         int vScore = getScore( TEAM_ID.VISITOR );
         if( mTeamId == TEAM_ID.HOME )
            vScore++;
         else
            hScore++;
         s = Integer.toString( hScore ) + "-" + Integer.toString( vScore );
      }
      else
         s = super.getScoreString();
      return s;
   }
   
   /**
    * False for DIGERROR2, ERROR2 and all four OTHER types, regardless of the base comparison.
    */
   public boolean sameScore( Stat stat )
   {
      return ( super.sameScore( stat ) && ( mType != BALLHANDLING_TYPE.DIGERROR2 ) && ( mType != BALLHANDLING_TYPE.ERROR2 ) && ( mType != BALLHANDLING_TYPE.OTHER1 ) && ( mType != BALLHANDLING_TYPE.OTHER2 ) && ( mType != BALLHANDLING_TYPE.OTHER3 ) && ( mType != BALLHANDLING_TYPE.OTHER4 ) );
   }
   
   public boolean isPoint()
   {
      return ( ( mType == BALLHANDLING_TYPE.ERROR ) || ( mType == BALLHANDLING_TYPE.DIGERROR ) );
   }
   
}
