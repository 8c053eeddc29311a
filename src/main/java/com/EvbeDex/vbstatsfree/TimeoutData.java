/*
 * Holds one timeout as a Stat, tagged with a TIMEOUT_TYPE that is written on the line after the
 * base stat fields and read back from that line, and counted as 1 only while activeGame holds.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class TimeoutData extends Stat {
    private TIMEOUT_TYPE mType;

    public TimeoutData() {
        super();
        mStatType = STAT_TYPE.TIMEOUT;
        mType = TIMEOUT_TYPE.UNKNOWN;
    }

    /**
     * Converts a generic Stat; mType stays null until setType or readStatType sets it.
     */
    public TimeoutData(Stat aStat) {
        super(aStat);
        mStatType = STAT_TYPE.TIMEOUT;
    }

    public TimeoutData(TimeoutData aStat) {
        super(aStat);
        mType = aStat.mType;
    }

    /**
     * Matches on ID alone and ignores the timeout type.
     */
    public boolean equals(TimeoutData timeout) {
        return (mID.equals(timeout.getID()));
    }

    public void addTimeout(TIMEOUT_TYPE type, String aID) {
        mType = type;
        mID = aID;
    }

    // Return 1 if we find one of type
    public int getTimeout(TIMEOUT_TYPE type) {
        // Yields 1 only when the type matches and activeGame is true, otherwise 0.
        return ((mType == type) && activeGame() ? 1 : 0);
    }

    public void setType(TIMEOUT_TYPE type) {
        mType = type;
    }

    public TIMEOUT_TYPE getType() {
        return mType;
    }

    //    -------------------------------------------------------------------------
    @Override
    public void saveStat(BufferedWriter outFile) {
        super.saveStat(outFile);
        // The type is stored by its enum name on one line after the base fields, which is the line
        // readStatType parses.
        TeamIO.writeLine(outFile, mType.toString());
    }

    //    -------------------------------------------------------------------------
    @Override
    public void readStatType(BufferedReader inFile) {
        String inLine;
        inLine = TeamIO.readLine(inFile);
        // valueOf needs the exact enum name: an unknown name throws IllegalArgumentException, and
        // a null line at end of file throws NullPointerException.
        mType = TIMEOUT_TYPE.valueOf(inLine);
    }

    @Override
    public String getStatString() {
        String statString;

        statString = VBStatsFreeActivity.GetString(R.string.Timeout);
        return statString;
    }
}
