/*
 * Records one attack as a Stat: its ATTACK_TYPE outcome plus where the ball was hit and where it
 * landed, each kept as a private PointF copy. saveStat writes the base Stat through super and then
 * one line of type and coordinates, which readStatType parses back, so the two methods must change
 * together. getStatString shows each suffixed 2 type under its base name. Only KILL, ERROR and
 * BLOCKED move the score in getScoreString or count in isPoint, and the 2 types always make
 * sameScore false.
 */
package com.EvbeDex.vbstatsfree;

import android.graphics.PointF;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class AttackData extends Stat
{
   private PointF mStartLocation; // where the ball was hit
   private PointF mEndLocation; // where the ball landed
   private ATTACK_TYPE mType;
   
   /**
    * Constructors
    */
   
   public AttackData()
   {
      mStatType = STAT_TYPE.ATTACK;
      mStartLocation = new PointF();
      mEndLocation = new PointF();
      mType = ATTACK_TYPE.ATTEMPT; // default attack to an attempt
   }
   /**
    * Leaves both points at the origin, which hasLocation reads as no location.
    */
   public AttackData( final Stat stat )
   {
      super(stat);
      mStatType = STAT_TYPE.ATTACK;
      mStartLocation = new PointF(0, 0);
      mEndLocation = new PointF(0, 0);
   }
   /**
    * Copies the points into new PointF objects, so the copy and the source never share location
    * state.
    */
   public AttackData( final AttackData attack )
   {
      super(attack);
      mType = attack.mType;
      mStartLocation = new PointF(attack.mStartLocation.x, attack.mStartLocation.y);
      mEndLocation = new PointF(attack.mEndLocation.x, attack.mEndLocation.y);
   }
   /**
    * Takes its score text from Match.getMatchString() rather than from another stat, and copies
    * the given points instead of keeping the caller's objects.
    */
   public AttackData( ATTACK_TYPE attack, PointF startLocation, PointF endLocation, String aID )
   {
      mStatType = STAT_TYPE.ATTACK;
      mType = attack;
      mStartLocation = new PointF(startLocation.x, startLocation.y);
      mEndLocation = new PointF(endLocation.x, endLocation.y);
      mID = aID;
      mScore = Match.getMatchString();
   }
   
   /**
    * Set attack location data
    */
   public void setLocation( PointF startLocation, PointF endLocation )
   {
      // Stores copies, so later changes to the caller's points do not move this stat.
      mStartLocation = new PointF(startLocation.x, startLocation.y);
      mEndLocation = new PointF(endLocation.x, endLocation.y);
   }
   
   public void setStartLocation( PointF startLocation )
   {
      mStartLocation = new PointF(startLocation.x, startLocation.y);
   }
   
   public void setEndLocation( PointF endLocation )
   {
      mEndLocation = new PointF(endLocation.x, endLocation.y);
   }
   
   /**
    * Returns the stored PointF itself, so changing it through this reference changes the stat.
    */
   public PointF getStartLocation()
   {
      return mStartLocation;
   }
   
   public PointF getEndLocation()
   {
      return mEndLocation;
   }
   
   /**
    * A point counts as unset only when it is exactly (0, 0), so the result is true if either point
    * differs; for example, start (0, 0) with end (3.5, 2) gives true.
    */
   public boolean hasLocation()
   {
      return ( ( mStartLocation.equals(0, 0) == false ) || ( mEndLocation.equals(0, 0) == false ) );
   }
   
   /**
    * Set type of attack
    */
   public void setType( ATTACK_TYPE type )
   {
      mType = type;
   }
   
   public ATTACK_TYPE getType()
   {
      return mType;
   }
   
   /**
    * Line layout is type;startX,startY;endX,endY, for example KILL;1.5,2.0;3.0,4.25, and
    * readStatType splits it on the same separators.
    */
   public void saveStat( BufferedWriter outFile )
   {
      super.saveStat( outFile );
      
      String outLine = new String();
      StringOrderedVector attackInfo = new StringOrderedVector("", ";");
      
      attackInfo.addString( mType.toString() ); // saved as enum
      
      outLine = new String();
      outLine = Float.toString(mStartLocation.x);
      outLine += ",";
      outLine += Float.toString(mStartLocation.y);
      attackInfo.addString(outLine);
      
      outLine = Float.toString(mEndLocation.x);
      outLine += ",";
      outLine += Float.toString(mEndLocation.y);
      attackInfo.addString(outLine);
      
      outLine = attackInfo.getFullString();
      
      TeamIO.writeLine(outFile, outLine);
   }
   
   /**
    * valueOf throws IllegalArgumentException on a type name not in ATTACK_TYPE, and Float.valueOf
    * throws NumberFormatException on a bad coordinate.
    */
   public void readStatType( BufferedReader inFile )
   {
      String inLine;
      inLine = TeamIO.readLine(inFile);
      StringOrderedVector attackInfo = new StringOrderedVector(inLine, ";");
      mType = ATTACK_TYPE.valueOf(attackInfo.getAt(0));
      StringOrderedVector attackLocation = new StringOrderedVector(attackInfo.getAt(1), ",");
      mStartLocation.x = Float.valueOf(attackLocation.getAt(0));
      mStartLocation.y = Float.valueOf(attackLocation.getAt(1));
      // A line with only the type and start point leaves the end location at its current value,
      // which the constructors set to the origin.
      if( attackInfo.size() > 2 )
      {
         StringOrderedVector attackLocation2 = new StringOrderedVector(attackInfo.getAt(2), ",");
         mEndLocation.x = Float.valueOf(attackLocation2.getAt(0));
         mEndLocation.y = Float.valueOf(attackLocation2.getAt(1));
      }
   }
   
   /**
    * Returns 1 only when the type matches and activeGame() holds, so summing the result over many
    * stats counts the matching attacks.
    */
   public int getAttack( ATTACK_TYPE type )
   {
      if( ( mType == type ) && activeGame() )
      {
         return 1;
      }
      return 0;
   }
   
   public ATTACK_TYPE getAttack()
   {
      return mType;
   }
   
   /**
    * Each 2 type shows its base name, so KILL2 reads the same as KILL.
    */
   public String getStatString()
   {
      String typeStr = mType.toString();
      if( mType == ATTACK_TYPE.KILL2 ) // really KILL
         typeStr = ATTACK_TYPE.KILL.toString();
      else if( mType == ATTACK_TYPE.ERROR2 ) // really ERROR
         typeStr = ATTACK_TYPE.ERROR.toString();
      else if( mType == ATTACK_TYPE.BLOCKED2 ) // really BLOCKED
         typeStr = ATTACK_TYPE.BLOCKED.toString();
      String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Attack)+": "+typeStr;
      return statString;
   }
   
   /**
    * For KILL, adds one to the attacking team's getScore value; for ERROR or BLOCKED, adds one to
    * the other team. For example, at 10-8 a home ERROR gives 10-9. ATTEMPT and every 2 type use
    * the base Stat string unchanged.
    */
   public String getScoreString()
   {
      String s;
      if( ( mType == ATTACK_TYPE.ATTEMPT ) || ( mType == ATTACK_TYPE.KILL2 ) || ( mType == ATTACK_TYPE.ERROR2 ) || ( mType == ATTACK_TYPE.BLOCKED2 ) )
         s = super.getScoreString();
      else
      {
         int hScore = getScore( TEAM_ID.HOME );
         int vScore = getScore( TEAM_ID.VISITOR );
         if( mType == ATTACK_TYPE.KILL )
         {
            if( mTeamId == TEAM_ID.HOME )
               hScore++;
            else
               vScore++;
         }
         else if( ( mType == ATTACK_TYPE.ERROR ) || ( mType == ATTACK_TYPE.BLOCKED ) )
         {
            if( mTeamId == TEAM_ID.HOME )
               vScore++;
            else
               hScore++;
         }
         s = Integer.toString( hScore ) + "-" + Integer.toString( vScore );
      }
      return s;
   }
   
   public int getStartLocationX()
   {
      return McApp.fixedpt(mStartLocation.x,2);
   }
   
   public int getStartLocationY()
   {
      return McApp.fixedpt(mStartLocation.y,2);
   }
   
   public int getEndLocationX()
   {
      return McApp.fixedpt(mEndLocation.x,2);
   }
   
   public int getEndLocationY()
   {
      return McApp.fixedpt(mEndLocation.y,2);
   }
   
   /**
    * Always false for the 2 types, whatever the base comparison returns.
    */
   public boolean sameScore( Stat stat )
   {
      return ( super.sameScore( stat ) && ( mType != ATTACK_TYPE.KILL2 ) && ( mType != ATTACK_TYPE.ERROR2 ) && ( mType != ATTACK_TYPE.BLOCKED2 ) );
   }
   
   /**
    * The 2 types are left out even though getStatString shows them under the same names.
    */
   public boolean isPoint()
   {
      return ( ( mType == ATTACK_TYPE.KILL ) || ( mType == ATTACK_TYPE.ERROR ) || ( mType == ATTACK_TYPE.BLOCKED ) );
   }
   
}
