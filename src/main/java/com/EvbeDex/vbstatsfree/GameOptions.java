/*
 * Keeps match rules as six stored profiles (Club, High School, College, International, Beach,
 * Other) and one active rule set, which setOptions fills by copying the chosen profile. The
 * default constructor gives every profile built-in values. On first run it then writes
 * Standard.opt and Defaults.opt; otherwise it loads Standard.opt through loadOptions, which calls
 * readOptions. writeOptions and readOptions share an eight-line text layout: the profile name, one
 * row per profile in Club, High School, College, International, Beach, Other order, and a row of
 * display flags and stat labels. The per-field setters change the active value and one profile
 * together, while writeMatchOptions and readMatchOptions save and restore only the active set, the
 * flags and the labels, as a single row.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * All fields are public and callers assign them directly. The active fields mirror a profile only
 * as of the last setOptions or setter call, so assigning a profile field directly leaves the
 * active value unchanged.
 */
public class GameOptions {
    /**
     * Neither writer stores this flag and no reader sets it, so it starts false and keeps whatever
     * a caller assigns.
     */
    public boolean mAutoScore;
    /**
     * Active rule set: setOptions copies one profile's eleven values here, and each setter updates
     * the matching field here as well. writeMatchOptions saves exactly these eleven values, in
     * this order, at the start of its row.
     */
    public int mNumberOfPlayers;
    public int mNumberOfLiberos;
    public boolean mLiberoServe;
    public int mGamesPerMatch;
    public int mMaxSubstitutions;
    public int mPointsPerGame;
    public int mPointsPerLastGame;
    public int mMaxPointsPerGame;
    public int mMaxPointsPerLastGame;
    public boolean mWinByTwo;
    public int mTimeoutsPerGame;
    /**
     * Names the profile that setOptions last applied. writeOptions stores its enum name on the
     * first line and readOptions restores it with OPTION_TYPE.valueOf, which throws
     * IllegalArgumentException for a name that matches no constant.
     */
    public OPTION_TYPE mOptionType;
    /**
     * Display flags shared by every profile; they are stored on the last line of the options file
     * and at positions 11 to 15 of a match row.
     */
    public boolean mShowPassingStats;
    public boolean mServiceChart;
    public boolean mAttackChart;
    public boolean mOpponentCharting;
    public boolean mShowPlayerNames;

    /**
     * Club profile, applied by setOptions for CLUB. Its eleven fields also fix the field order of
     * every profile row in the options file.
     */
    public int mClubNumberOfPlayers;
    public int mClubNumberOfLiberos;
    public boolean mClubLiberoServe;
    public int mClubGamesPerMatch;
    public int mClubMaxSubstitutions;
    public int mClubPointsPerGame;
    public int mClubPointsPerLastGame;
    public int mClubMaxPointsPerGame;
    public int mClubMaxPointsPerLastGame;
    public boolean mClubWinByTwo;
    public int mClubTimeoutsPerGame;

    /**
     * High School profile. The default constructor applies it, and the constructor falls back to
     * it when loading Standard.opt fails.
     */
    public int mHSNumberOfPlayers;
    public int mHSNumberOfLiberos;
    public boolean mHSLiberoServe;
    public int mHSGamesPerMatch;
    public int mHSMaxSubstitutions;
    public int mHSPointsPerGame;
    public int mHSPointsPerLastGame;
    public int mHSMaxPointsPerGame;
    public int mHSMaxPointsPerLastGame;
    public boolean mHSWinByTwo;
    public int mHSTimeoutsPerGame;

    /**
     * Profile applied by setOptions for INTERNATIONAL. It is declared before the College profile
     * but is written and read after it, as the fourth profile row.
     */
    public int mINumberOfPlayers;
    public int mINumberOfLiberos;
    public boolean mILiberoServe;
    public int mIGamesPerMatch;
    public int mIMaxSubstitutions;
    public int mIPointsPerGame;
    public int mIPointsPerLastGame;
    public int mIMaxPointsPerGame;
    public int mIMaxPointsPerLastGame;
    public boolean mIWinByTwo;
    public int mITimeoutsPerGame;

    /**
     * Profile applied by setOptions for COLLEGE, stored as the third profile row.
     */
    public int mCNumberOfPlayers;
    public int mCNumberOfLiberos;
    public boolean mCLiberoServe;
    public int mCGamesPerMatch;
    public int mCMaxSubstitutions;
    public int mCPointsPerGame;
    public int mCPointsPerLastGame;
    public int mCMaxPointsPerGame;
    public int mCMaxPointsPerLastGame;
    public boolean mCWinByTwo;
    public int mCTimeoutsPerGame;

    /**
     * Profile applied by setOptions for BEACH, stored as the fifth profile row; it is the only
     * profile defaulting to 2 players and no liberos.
     */
    public int mBNumberOfPlayers;
    public int mBNumberOfLiberos;
    public boolean mBLiberoServe;
    public int mBGamesPerMatch;
    public int mBMaxSubstitutions;
    public int mBPointsPerGame;
    public int mBPointsPerLastGame;
    public int mBMaxPointsPerGame;
    public int mBMaxPointsPerLastGame;
    public boolean mBWinByTwo;
    public int mBTimeoutsPerGame;

    /**
     * Profile applied by setOptions for OTHER, stored as the sixth and last profile row.
     */
    public int mONumberOfPlayers;
    public int mONumberOfLiberos;
    public boolean mOLiberoServe;
    public int mOGamesPerMatch;
    public int mOMaxSubstitutions;
    public int mOPointsPerGame;
    public int mOPointsPerLastGame;
    public int mOMaxPointsPerGame;
    public int mOMaxPointsPerLastGame;
    public boolean mOWinByTwo;
    public int mOTimeoutsPerGame;

    /**
     * Four free-text stat labels, saved after the display flags. "<NOT_USED>" is the value the
     * constructor gives them, and both readers reset them to it once a row carries the show-names
     * flag.
     */
    public String mOtherStatString1;
    public String mOtherStatString2;
    public String mOtherStatString3;
    public String mOtherStatString4;

    /**
     * Fills every profile with built-in values and then syncs with the options files through
     * TeamIO, so each object built this way reads or writes storage.
     */
    public GameOptions() {
        // HIGH_SCHOOL is the starting profile. A file read later either replaces it with a valid
        // constant or throws, so mOptionType is non-null when this constructor returns.
        mOptionType = OPTION_TYPE.HIGH_SCHOOL;
        mShowPassingStats = false;
        mServiceChart = false;
        mAttackChart = false;
        mOpponentCharting = false;
        mShowPlayerNames = false;

        // Built-in Club values. On first run they are written to both files, and they stay in
        // memory when a file ends before the Club row.
        mClubNumberOfPlayers = 6;
        mClubNumberOfLiberos = 2;
        mClubLiberoServe = true;
        mClubGamesPerMatch = 3;
        mClubMaxSubstitutions = 12;
        mClubPointsPerGame = 25;
        mClubPointsPerLastGame = 15;
        mClubMaxPointsPerGame = 0;
        mClubMaxPointsPerLastGame = 0;
        mClubWinByTwo = true;
        mClubTimeoutsPerGame = 1;

        // Built-in High School values: 5 games per match, 18 substitutions, 2 timeouts, 25 points
        // per game and 15 in the last game.
        mHSNumberOfPlayers = 6;
        mHSNumberOfLiberos = 1;
        mHSLiberoServe = true;
        mHSGamesPerMatch = 5;
        mHSMaxSubstitutions = 18;
        mHSPointsPerGame = 25;
        mHSPointsPerLastGame = 15;
        mHSMaxPointsPerGame = 0;
        mHSMaxPointsPerLastGame = 0;
        mHSWinByTwo = true;
        mHSTimeoutsPerGame = 2;

        // Built-in International values. They differ from the High School ones in having 2
        // liberos, no libero serve and 6 substitutions.
        mINumberOfPlayers = 6;
        mINumberOfLiberos = 2;
        mILiberoServe = false;
        mIGamesPerMatch = 5;
        mIMaxSubstitutions = 6;
        mIPointsPerGame = 25;
        mIPointsPerLastGame = 15;
        mIMaxPointsPerGame = 0;
        mIMaxPointsPerLastGame = 0;
        mIWinByTwo = true;
        mITimeoutsPerGame = 2;

        // Built-in College values, equal to the High School ones except for 12 substitutions.
        mCNumberOfPlayers = 6;
        mCNumberOfLiberos = 1;
        mCLiberoServe = true;
        mCGamesPerMatch = 5;
        mCMaxSubstitutions = 12;
        mCPointsPerGame = 25;
        mCPointsPerLastGame = 15;
        mCMaxPointsPerGame = 0;
        mCMaxPointsPerLastGame = 0;
        mCWinByTwo = true;
        mCTimeoutsPerGame = 2;

        // Built-in Beach values: 2 players, no liberos or substitutions, 3 games per match at 21
        // points with 15 in the last game, and 1 timeout.
        mBNumberOfPlayers = 2;
        mBNumberOfLiberos = 0;
        mBLiberoServe = false;
        mBGamesPerMatch = 3;
        mBMaxSubstitutions = 0;
        mBPointsPerGame = 21;
        mBPointsPerLastGame = 15;
        mBMaxPointsPerGame = 0;
        mBMaxPointsPerLastGame = 0;
        mBWinByTwo = true;
        mBTimeoutsPerGame = 1;

        // Built-in Other values, identical to the High School defaults.
        mONumberOfPlayers = 6;
        mONumberOfLiberos = 1;
        mOLiberoServe = true;
        mOGamesPerMatch = 5;
        mOMaxSubstitutions = 18;
        mOPointsPerGame = 25;
        mOPointsPerLastGame = 15;
        mOMaxPointsPerGame = 0;
        mOMaxPointsPerLastGame = 0;
        mOWinByTwo = true;
        mOTimeoutsPerGame = 2;

        // Every label starts as the placeholder. writeOptions writes the labels as they are, so on
        // first run Defaults.opt holds four "<NOT_USED>" entries.
        mOtherStatString1 = "<NOT_USED>";
        mOtherStatString2 = "<NOT_USED>";
        mOtherStatString3 = "<NOT_USED>";
        mOtherStatString4 = "<NOT_USED>";

        // First run: write the standard and the defaults option files
        if (!TeamIO.fileExists("Options", "Defaults", ".opt")) {
            // Copies the High School profile into the active fields. writeOptions stores only
            // profiles, flags and labels, so this step is what gives the new object active values
            // on this path.
            setOptions(OPTION_TYPE.HIGH_SCHOOL);
            // A null name selects Standard.opt. The existence check above looks only for the
            // Defaults file, so this branch runs while that file is absent.
            saveOptions(null);
            saveOptions(new String("Defaults.opt"));
            saveOptions(null);
        } else {
            // Loads Standard.opt. A false result means readOptions stopped part way: mOptionType
            // and any profile rows parsed before the short line keep their file values. The High
            // School profile is then applied and Standard.opt is rewritten from the values now in
            // memory.
            if (!loadOptions(null)) {
                setOptions(OPTION_TYPE.HIGH_SCHOOL);
                saveOptions(null);
            }
        }
    }

    /**
     * Builds an object without file access or defaults. Every field keeps its Java zero value,
     * with mOptionType and the labels null, so writeOptions throws NullPointerException until
     * mOptionType is assigned.
     */
    public GameOptions(boolean temp) {
    }

    /**
     * Writes all profiles, flags and labels with writeOptions to the named file, or to
     * Standard.opt when the name is null. An empty name is passed on unchanged, whereas
     * loadOptions maps an empty name to Standard.opt.
     */
    public void saveOptions(String aOptFileName) {
        String optFileName = new String("Standard.opt");
        if (aOptFileName != null) optFileName = aOptFileName;

        // The writer is opened, filled and closed in that order, so the file is complete once this
        // method returns normally.
        BufferedWriter optFile = TeamIO.openOutputFile("Options", optFileName);
        writeOptions(optFile);
        TeamIO.closeFile(optFile);
    }

    /**
     * Reads an options file into this object, using Standard.opt when the name is null or empty.
     * It returns false only when the file opens and readOptions rejects it; otherwise it returns
     * true, including when TeamIO returns no reader.
     */
    public boolean loadOptions(String aFileName) {
        String optFile;
        if (aFileName == null || aFileName.isEmpty())
            optFile = "Standard.opt";
        else
            optFile = aFileName;

        // When TeamIO returns null, both parsing and setOptions are skipped and every field keeps
        // its current value.
        BufferedReader inFile = TeamIO.openFile("Options", optFile);
        if (inFile != null) {
            // The reader is closed on both the failure path and the success path before the method
            // returns.
            if (!readOptions(inFile)) {
                TeamIO.closeFile(inFile);
                return false;
            }
            TeamIO.closeFile(inFile);
            // Applies the profile named on the file's first line to the active fields.
            setOptions(mOptionType);
        }
        return true;
    }

    /**
     * Copies the eleven values of the chosen profile into the active fields and records the
     * choice. For example, BEACH with the built-in values sets 2 players, 0 liberos, 21 points per
     * game and 1 timeout. A type that matches none of the six branches, null included, changes
     * only mOptionType.
     */
    public void setOptions(OPTION_TYPE type) {
        mOptionType = type;
        if (type == OPTION_TYPE.CLUB) {
            mNumberOfPlayers = mClubNumberOfPlayers;
            mNumberOfLiberos = mClubNumberOfLiberos;
            mLiberoServe = mClubLiberoServe;
            mGamesPerMatch = mClubGamesPerMatch;
            mMaxSubstitutions = mClubMaxSubstitutions;
            mPointsPerGame = mClubPointsPerGame;
            mPointsPerLastGame = mClubPointsPerLastGame;
            mMaxPointsPerGame = mClubMaxPointsPerGame;
            mMaxPointsPerLastGame = mClubMaxPointsPerLastGame;
            mWinByTwo = mClubWinByTwo;
            mTimeoutsPerGame = mClubTimeoutsPerGame;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mNumberOfPlayers = mHSNumberOfPlayers;
            mNumberOfLiberos = mHSNumberOfLiberos;
            mLiberoServe = mHSLiberoServe;
            mGamesPerMatch = mHSGamesPerMatch;
            mMaxSubstitutions = mHSMaxSubstitutions;
            mPointsPerGame = mHSPointsPerGame;
            mPointsPerLastGame = mHSPointsPerLastGame;
            mMaxPointsPerGame = mHSMaxPointsPerGame;
            mMaxPointsPerLastGame = mHSMaxPointsPerLastGame;
            mWinByTwo = mHSWinByTwo;
            mTimeoutsPerGame = mHSTimeoutsPerGame;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mNumberOfPlayers = mCNumberOfPlayers;
            mNumberOfLiberos = mCNumberOfLiberos;
            mLiberoServe = mCLiberoServe;
            mGamesPerMatch = mCGamesPerMatch;
            mMaxSubstitutions = mCMaxSubstitutions;
            mPointsPerGame = mCPointsPerGame;
            mPointsPerLastGame = mCPointsPerLastGame;
            mMaxPointsPerGame = mCMaxPointsPerGame;
            mMaxPointsPerLastGame = mCMaxPointsPerLastGame;
            mWinByTwo = mCWinByTwo;
            mTimeoutsPerGame = mCTimeoutsPerGame;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mNumberOfPlayers = mINumberOfPlayers;
            mNumberOfLiberos = mINumberOfLiberos;
            mLiberoServe = mILiberoServe;
            mGamesPerMatch = mIGamesPerMatch;
            mMaxSubstitutions = mIMaxSubstitutions;
            mPointsPerGame = mIPointsPerGame;
            mPointsPerLastGame = mIPointsPerLastGame;
            mMaxPointsPerGame = mIMaxPointsPerGame;
            mMaxPointsPerLastGame = mIMaxPointsPerLastGame;
            mWinByTwo = mIWinByTwo;
            mTimeoutsPerGame = mITimeoutsPerGame;
        } else if (type == OPTION_TYPE.BEACH) {
            mNumberOfPlayers = mBNumberOfPlayers;
            mNumberOfLiberos = mBNumberOfLiberos;
            mLiberoServe = mBLiberoServe;
            mGamesPerMatch = mBGamesPerMatch;
            mMaxSubstitutions = mBMaxSubstitutions;
            mPointsPerGame = mBPointsPerGame;
            mPointsPerLastGame = mBPointsPerLastGame;
            mMaxPointsPerGame = mBMaxPointsPerGame;
            mMaxPointsPerLastGame = mBMaxPointsPerLastGame;
            mWinByTwo = mBWinByTwo;
            mTimeoutsPerGame = mBTimeoutsPerGame;
        } else if (type == OPTION_TYPE.OTHER) {
            mNumberOfPlayers = mONumberOfPlayers;
            mNumberOfLiberos = mONumberOfLiberos;
            mLiberoServe = mOLiberoServe;
            mGamesPerMatch = mOGamesPerMatch;
            mMaxSubstitutions = mOMaxSubstitutions;
            mPointsPerGame = mOPointsPerGame;
            mPointsPerLastGame = mOPointsPerLastGame;
            mMaxPointsPerGame = mOMaxPointsPerGame;
            mMaxPointsPerLastGame = mOMaxPointsPerLastGame;
            mWinByTwo = mOWinByTwo;
            mTimeoutsPerGame = mOTimeoutsPerGame;
        }
    }

    /**
     * Writes eight lines: the enum name of mOptionType, one row of eleven values per profile, and
     * one row of flags and labels. readOptions reads the lines back in this exact order, so adding
     * or moving a field means changing both methods together. mOptionType must be non-null, since
     * toString is called on it.
     */
    public void writeOptions(BufferedWriter outFile) {
        // A single vector is reused for every row; clearing it before each row keeps one line's
        // values out of the next.
        StringOrderedVector optInfo = new StringOrderedVector("", ";");

        optInfo.addString(mOptionType.toString());
        TeamIO.writeLine(outFile, optInfo.getFullString());

        optInfo.clear();
        // Each profile row holds players, liberos, libero serve, games per match, substitutions,
        // points, last-game points, max points, max last-game points, win by two and timeouts. For
        // the built-in Club profile that is 6, 2, true, 3, 12, 25, 15, 0, 0, true, 1.
        optInfo.addString(Integer.toString(mClubNumberOfPlayers));
        optInfo.addString(Integer.toString(mClubNumberOfLiberos));
        optInfo.addString(Boolean.toString(mClubLiberoServe));
        optInfo.addString(Integer.toString(mClubGamesPerMatch));
        optInfo.addString(Integer.toString(mClubMaxSubstitutions));
        optInfo.addString(Integer.toString(mClubPointsPerGame));
        optInfo.addString(Integer.toString(mClubPointsPerLastGame));
        optInfo.addString(Integer.toString(mClubMaxPointsPerGame));
        optInfo.addString(Integer.toString(mClubMaxPointsPerLastGame));
        optInfo.addString(Boolean.toString(mClubWinByTwo));
        optInfo.addString(Integer.toString(mClubTimeoutsPerGame));
        TeamIO.writeLine(outFile, optInfo.getFullString());

        optInfo.clear();
        optInfo.addString(Integer.toString(mHSNumberOfPlayers));
        optInfo.addString(Integer.toString(mHSNumberOfLiberos));
        optInfo.addString(Boolean.toString(mHSLiberoServe));
        optInfo.addString(Integer.toString(mHSGamesPerMatch));
        optInfo.addString(Integer.toString(mHSMaxSubstitutions));
        optInfo.addString(Integer.toString(mHSPointsPerGame));
        optInfo.addString(Integer.toString(mHSPointsPerLastGame));
        optInfo.addString(Integer.toString(mHSMaxPointsPerGame));
        optInfo.addString(Integer.toString(mHSMaxPointsPerLastGame));
        optInfo.addString(Boolean.toString(mHSWinByTwo));
        optInfo.addString(Integer.toString(mHSTimeoutsPerGame));
        TeamIO.writeLine(outFile, optInfo.getFullString());

        optInfo.clear();
        // College is written before International, the reverse of the declaration order, and
        // readOptions expects this order.
        optInfo.addString(Integer.toString(mCNumberOfPlayers));
        optInfo.addString(Integer.toString(mCNumberOfLiberos));
        optInfo.addString(Boolean.toString(mCLiberoServe));
        optInfo.addString(Integer.toString(mCGamesPerMatch));
        optInfo.addString(Integer.toString(mCMaxSubstitutions));
        optInfo.addString(Integer.toString(mCPointsPerGame));
        optInfo.addString(Integer.toString(mCPointsPerLastGame));
        optInfo.addString(Integer.toString(mCMaxPointsPerGame));
        optInfo.addString(Integer.toString(mCMaxPointsPerLastGame));
        optInfo.addString(Boolean.toString(mCWinByTwo));
        optInfo.addString(Integer.toString(mCTimeoutsPerGame));
        TeamIO.writeLine(outFile, optInfo.getFullString());

        optInfo.clear();
        optInfo.addString(Integer.toString(mINumberOfPlayers));
        optInfo.addString(Integer.toString(mINumberOfLiberos));
        optInfo.addString(Boolean.toString(mILiberoServe));
        optInfo.addString(Integer.toString(mIGamesPerMatch));
        optInfo.addString(Integer.toString(mIMaxSubstitutions));
        optInfo.addString(Integer.toString(mIPointsPerGame));
        optInfo.addString(Integer.toString(mIPointsPerLastGame));
        optInfo.addString(Integer.toString(mIMaxPointsPerGame));
        optInfo.addString(Integer.toString(mIMaxPointsPerLastGame));
        optInfo.addString(Boolean.toString(mIWinByTwo));
        optInfo.addString(Integer.toString(mITimeoutsPerGame));
        TeamIO.writeLine(outFile, optInfo.getFullString());

        optInfo.clear();
        // Beach is the fifth profile row; readOptions replaces its field 0 with a player count of
        // 2.
        optInfo.addString(Integer.toString(mBNumberOfPlayers));
        optInfo.addString(Integer.toString(mBNumberOfLiberos));
        optInfo.addString(Boolean.toString(mBLiberoServe));
        optInfo.addString(Integer.toString(mBGamesPerMatch));
        optInfo.addString(Integer.toString(mBMaxSubstitutions));
        optInfo.addString(Integer.toString(mBPointsPerGame));
        optInfo.addString(Integer.toString(mBPointsPerLastGame));
        optInfo.addString(Integer.toString(mBMaxPointsPerGame));
        optInfo.addString(Integer.toString(mBMaxPointsPerLastGame));
        optInfo.addString(Boolean.toString(mBWinByTwo));
        optInfo.addString(Integer.toString(mBTimeoutsPerGame));
        TeamIO.writeLine(outFile, optInfo.getFullString());

        optInfo.clear();
        optInfo.addString(Integer.toString(mONumberOfPlayers));
        optInfo.addString(Integer.toString(mONumberOfLiberos));
        optInfo.addString(Boolean.toString(mOLiberoServe));
        optInfo.addString(Integer.toString(mOGamesPerMatch));
        optInfo.addString(Integer.toString(mOMaxSubstitutions));
        optInfo.addString(Integer.toString(mOPointsPerGame));
        optInfo.addString(Integer.toString(mOPointsPerLastGame));
        optInfo.addString(Integer.toString(mOMaxPointsPerGame));
        optInfo.addString(Integer.toString(mOMaxPointsPerLastGame));
        optInfo.addString(Boolean.toString(mOWinByTwo));
        optInfo.addString(Integer.toString(mOTimeoutsPerGame));
        TeamIO.writeLine(outFile, optInfo.getFullString());

        optInfo.clear();
        // The last row has the five flags at positions 0 to 4 and the four labels at positions 5
        // to 8; readOptions also accepts shorter versions of this row.
        optInfo.addString(Boolean.toString(mShowPassingStats));
        optInfo.addString(Boolean.toString(mServiceChart));
        optInfo.addString(Boolean.toString(mAttackChart));
        optInfo.addString(Boolean.toString(mOpponentCharting));
        optInfo.addString(Boolean.toString(mShowPlayerNames));
        optInfo.addString(mOtherStatString1);
        optInfo.addString(mOtherStatString2);
        optInfo.addString(mOtherStatString3);
        optInfo.addString(mOtherStatString4);
        TeamIO.writeLine(outFile, optInfo.getFullString());
    }

    /**
     * Parses the writeOptions layout one line at a time, reading each profile row only if the row
     * before it was present. It returns true once all six profile rows are read, whether or not
     * the flags row follows. If the file ends early it returns false without calling setOptions,
     * but mOptionType and every row already parsed keep their new values. A bad number or an
     * unknown type name throws the exception from Integer.valueOf or OPTION_TYPE.valueOf instead
     * of returning false.
     */
    public boolean readOptions(BufferedReader inFile) {
        boolean result = false;
        String line = TeamIO.readLine(inFile);
        if (line != null) {
            // This assignment happens before the profile rows are checked, so a file holding only
            // this line still changes mOptionType.
            mOptionType = OPTION_TYPE.valueOf(line);

            line = TeamIO.readLine(inFile);
            if (line != null) {
                StringOrderedVector optInfo = new StringOrderedVector(line, ";");
                // Field 0 of a profile row is never parsed: the player count is set to 6 here, and
                // to 2 for Beach, whatever the file holds. Fields 1 to 10 are parsed in
                // writeOptions order.
                mClubNumberOfPlayers = 6;
                mClubNumberOfLiberos = Integer.valueOf(optInfo.getAt(1));
                // Boolean.valueOf gives true only for the text true in any letter case, so any
                // other text becomes false without raising an error.
                mClubLiberoServe = Boolean.valueOf(optInfo.getAt(2));
                mClubGamesPerMatch = Integer.valueOf(optInfo.getAt(3));
                mClubMaxSubstitutions = Integer.valueOf(optInfo.getAt(4));
                mClubPointsPerGame = Integer.valueOf(optInfo.getAt(5));
                mClubPointsPerLastGame = Integer.valueOf(optInfo.getAt(6));
                mClubMaxPointsPerGame = Integer.valueOf(optInfo.getAt(7));
                mClubMaxPointsPerLastGame = Integer.valueOf(optInfo.getAt(8));
                mClubWinByTwo = Boolean.valueOf(optInfo.getAt(9));
                mClubTimeoutsPerGame = Integer.valueOf(optInfo.getAt(10));

                line = TeamIO.readLine(inFile);
                if (line != null) {
                    // Each row is parsed into its own vector, built from the line with the same
                    // ";" separator that writeOptions used.
                    StringOrderedVector optInfo1 = new StringOrderedVector(line, ";");
                    mHSNumberOfPlayers = 6;
                    mHSNumberOfLiberos = Integer.valueOf(optInfo1.getAt(1));
                    mHSLiberoServe = Boolean.valueOf(optInfo1.getAt(2));
                    mHSGamesPerMatch = Integer.valueOf(optInfo1.getAt(3));
                    mHSMaxSubstitutions = Integer.valueOf(optInfo1.getAt(4));
                    mHSPointsPerGame = Integer.valueOf(optInfo1.getAt(5));
                    mHSPointsPerLastGame = Integer.valueOf(optInfo1.getAt(6));
                    mHSMaxPointsPerGame = Integer.valueOf(optInfo1.getAt(7));
                    mHSMaxPointsPerLastGame = Integer.valueOf(optInfo1.getAt(8));
                    mHSWinByTwo = Boolean.valueOf(optInfo1.getAt(9));
                    mHSTimeoutsPerGame = Integer.valueOf(optInfo1.getAt(10));

                    line = TeamIO.readLine(inFile);
                    if (line != null) {
                        StringOrderedVector optInfo2 = new StringOrderedVector(line, ";");
                        // The third profile row fills the College fields, matching the
                        // writeOptions order.
                        mCNumberOfPlayers = 6;
                        mCNumberOfLiberos = Integer.valueOf(optInfo2.getAt(1));
                        mCLiberoServe = Boolean.valueOf(optInfo2.getAt(2));
                        mCGamesPerMatch = Integer.valueOf(optInfo2.getAt(3));
                        mCMaxSubstitutions = Integer.valueOf(optInfo2.getAt(4));
                        mCPointsPerGame = Integer.valueOf(optInfo2.getAt(5));
                        mCPointsPerLastGame = Integer.valueOf(optInfo2.getAt(6));
                        mCMaxPointsPerGame = Integer.valueOf(optInfo2.getAt(7));
                        mCMaxPointsPerLastGame = Integer.valueOf(optInfo2.getAt(8));
                        mCWinByTwo = Boolean.valueOf(optInfo2.getAt(9));
                        mCTimeoutsPerGame = Integer.valueOf(optInfo2.getAt(10));

                        line = TeamIO.readLine(inFile);
                        if (line != null) {
                            StringOrderedVector optInfo3 = new StringOrderedVector(line, ";");
                            // The fourth profile row fills the International fields.
                            mINumberOfPlayers = 6;
                            mINumberOfLiberos = Integer.valueOf(optInfo3.getAt(1));
                            mILiberoServe = Boolean.valueOf(optInfo3.getAt(2));
                            mIGamesPerMatch = Integer.valueOf(optInfo3.getAt(3));
                            mIMaxSubstitutions = Integer.valueOf(optInfo3.getAt(4));
                            mIPointsPerGame = Integer.valueOf(optInfo3.getAt(5));
                            mIPointsPerLastGame = Integer.valueOf(optInfo3.getAt(6));
                            mIMaxPointsPerGame = Integer.valueOf(optInfo3.getAt(7));
                            mIMaxPointsPerLastGame = Integer.valueOf(optInfo3.getAt(8));
                            mIWinByTwo = Boolean.valueOf(optInfo3.getAt(9));
                            mITimeoutsPerGame = Integer.valueOf(optInfo3.getAt(10));

                            line = TeamIO.readLine(inFile);
                            if (line != null) {
                                StringOrderedVector optInfo4 = new StringOrderedVector(line, ";");
                                // The Beach player count is fixed at 2, which matches its built-in
                                // default.
                                mBNumberOfPlayers = 2;
                                mBNumberOfLiberos = Integer.valueOf(optInfo4.getAt(1));
                                mBLiberoServe = Boolean.valueOf(optInfo4.getAt(2));
                                mBGamesPerMatch = Integer.valueOf(optInfo4.getAt(3));
                                mBMaxSubstitutions = Integer.valueOf(optInfo4.getAt(4));
                                mBPointsPerGame = Integer.valueOf(optInfo4.getAt(5));
                                mBPointsPerLastGame = Integer.valueOf(optInfo4.getAt(6));
                                mBMaxPointsPerGame = Integer.valueOf(optInfo4.getAt(7));
                                mBMaxPointsPerLastGame = Integer.valueOf(optInfo4.getAt(8));
                                mBWinByTwo = Boolean.valueOf(optInfo4.getAt(9));
                                mBTimeoutsPerGame = Integer.valueOf(optInfo4.getAt(10));

                                line = TeamIO.readLine(inFile);
                                if (line != null) {
                                    StringOrderedVector optInfo5 = new StringOrderedVector(line, ";");
                                    // The sixth profile row fills the Other fields; after it is
                                    // parsed, the method succeeds whether or not a flags row
                                    // follows.
                                    mONumberOfPlayers = 6;
                                    mONumberOfLiberos = Integer.valueOf(optInfo5.getAt(1));
                                    mOLiberoServe = Boolean.valueOf(optInfo5.getAt(2));
                                    mOGamesPerMatch = Integer.valueOf(optInfo5.getAt(3));
                                    mOMaxSubstitutions = Integer.valueOf(optInfo5.getAt(4));
                                    mOPointsPerGame = Integer.valueOf(optInfo5.getAt(5));
                                    mOPointsPerLastGame = Integer.valueOf(optInfo5.getAt(6));
                                    mOMaxPointsPerGame = Integer.valueOf(optInfo5.getAt(7));
                                    mOMaxPointsPerLastGame = Integer.valueOf(optInfo5.getAt(8));
                                    mOWinByTwo = Boolean.valueOf(optInfo5.getAt(9));
                                    mOTimeoutsPerGame = Integer.valueOf(optInfo5.getAt(10));

                                    // The statistics line is optional
                                    line = TeamIO.readLine(inFile);
                                    if (line != null) {
                                        StringOrderedVector optInfo6 = new StringOrderedVector(line, ";");

                                        // The flags are read in tiers by row length, so shorter
                                        // flag rows still load: field 0 is always read, fields 1
                                        // and 2 once the row has more than one field, field 3
                                        // after that, then field 4. Flags missing from the row
                                        // keep their current values.
                                        mShowPassingStats = Boolean.valueOf(optInfo6.getAt(0));
                                        if (optInfo6.size() > 1) {
                                            mServiceChart = Boolean.valueOf(optInfo6.getAt(1));
                                            mAttackChart = Boolean.valueOf(optInfo6.getAt(2));
                                            if (optInfo6.size() > 3) {
                                                mOpponentCharting = Boolean.valueOf(optInfo6.getAt(3));
                                                if (optInfo6.size() > 4) {
                                                    mShowPlayerNames = Boolean.valueOf(optInfo6.getAt(4));
                                                    // Once the show-names flag is present, all four
                                                    // labels reset to the placeholder before any is
                                                    // read, so a row of exactly five fields clears
                                                    // labels left from an earlier read. A row of seven
                                                    // fields sets the first two labels from fields 5 and
                                                    // 6 and leaves the last two as the placeholder.
                                                    mOtherStatString1 = "<NOT_USED>";
                                                    mOtherStatString2 = "<NOT_USED>";
                                                    mOtherStatString3 = "<NOT_USED>";
                                                    mOtherStatString4 = "<NOT_USED>";
                                                    if (optInfo6.size() > 5) {
                                                        mOtherStatString1 = optInfo6.getAt(5);
                                                        if (optInfo6.size() > 6) {
                                                            mOtherStatString2 = optInfo6.getAt(6);
                                                            // Fields 7 and 8 are read together once the row has
                                                            // more than seven fields.
                                                            if (optInfo6.size() > 7) {
                                                                mOtherStatString3 = optInfo6.getAt(7);
                                                                mOtherStatString4 = optInfo6.getAt(8);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Applies the loaded mOptionType to the active fields. This
                                    // call comes only after all six profile rows are read, so a
                                    // file that ends early never reaches it.
                                    setOptions(mOptionType);

                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores val in the named profile and also in the active field, whichever profile is currently
     * applied. Calling it with a type other than mOptionType therefore puts another profile's
     * value into the active set. No range check is made, and a type matching no branch changes
     * nothing.
     */
    public void setNumberOfPlayers(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mNumberOfPlayers = val;
            mClubNumberOfPlayers = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mNumberOfPlayers = val;
            mHSNumberOfPlayers = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mNumberOfPlayers = val;
            mCNumberOfPlayers = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mNumberOfPlayers = val;
            mINumberOfPlayers = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mNumberOfPlayers = val;
            mBNumberOfPlayers = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mNumberOfPlayers = val;
            mONumberOfPlayers = val;
        }
    }

    /**
     * Follows the setNumberOfPlayers pattern: the named profile's liberos and the active liberos
     * both take val.
     */
    public void setNumberOfLiberos(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mNumberOfLiberos = val;
            mClubNumberOfLiberos = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mNumberOfLiberos = val;
            mHSNumberOfLiberos = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mNumberOfLiberos = val;
            mCNumberOfLiberos = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mNumberOfLiberos = val;
            mINumberOfLiberos = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mNumberOfLiberos = val;
            mBNumberOfLiberos = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mNumberOfLiberos = val;
            mONumberOfLiberos = val;
        }
    }

    /**
     * Same pattern for libero serve. The Beach and International profiles default this to false,
     * and a call can change that.
     */
    public void setLiberoServe(boolean val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mLiberoServe = val;
            mClubLiberoServe = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mLiberoServe = val;
            mHSLiberoServe = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mLiberoServe = val;
            mCLiberoServe = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mLiberoServe = val;
            mILiberoServe = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mLiberoServe = val;
            mBLiberoServe = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mLiberoServe = val;
            mOLiberoServe = val;
        }
    }

    /**
     * Same pattern for games per match; the new value affects later setOptions calls only through
     * the named profile's field.
     */
    public void setGamesPerMatch(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mGamesPerMatch = val;
            mClubGamesPerMatch = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mGamesPerMatch = val;
            mHSGamesPerMatch = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mGamesPerMatch = val;
            mCGamesPerMatch = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mGamesPerMatch = val;
            mIGamesPerMatch = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mGamesPerMatch = val;
            mBGamesPerMatch = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mGamesPerMatch = val;
            mOGamesPerMatch = val;
        }
    }

    /**
     * Same pattern for the substitution limit, which writeOptions saves as field 4 of the profile
     * row.
     */
    public void setMaxSubstitutions(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mMaxSubstitutions = val;
            mClubMaxSubstitutions = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mMaxSubstitutions = val;
            mHSMaxSubstitutions = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mMaxSubstitutions = val;
            mCMaxSubstitutions = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mMaxSubstitutions = val;
            mIMaxSubstitutions = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mMaxSubstitutions = val;
            mBMaxSubstitutions = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mMaxSubstitutions = val;
            mOMaxSubstitutions = val;
        }
    }

    /**
     * Same pattern for points per game, which writeOptions saves as field 5 of the profile row.
     */
    public void setPointsPerGame(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mPointsPerGame = val;
            mClubPointsPerGame = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mPointsPerGame = val;
            mHSPointsPerGame = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mPointsPerGame = val;
            mCPointsPerGame = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mPointsPerGame = val;
            mIPointsPerGame = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mPointsPerGame = val;
            mBPointsPerGame = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mPointsPerGame = val;
            mOPointsPerGame = val;
        }
    }

    /**
     * Same pattern for last-game points, which writeOptions saves as field 6 of the profile row.
     */
    public void setPointsPerLastGame(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mPointsPerLastGame = val;
            mClubPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mPointsPerLastGame = val;
            mHSPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mPointsPerLastGame = val;
            mCPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mPointsPerLastGame = val;
            mIPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mPointsPerLastGame = val;
            mBPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mPointsPerLastGame = val;
            mOPointsPerLastGame = val;
        }
    }

    /**
     * Same pattern for max points per game; each built-in profile starts this at 0.
     */
    public void setMaxPointsPerGame(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mMaxPointsPerGame = val;
            mClubMaxPointsPerGame = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mMaxPointsPerGame = val;
            mHSMaxPointsPerGame = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mMaxPointsPerGame = val;
            mCMaxPointsPerGame = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mMaxPointsPerGame = val;
            mIMaxPointsPerGame = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mMaxPointsPerGame = val;
            mBMaxPointsPerGame = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mMaxPointsPerGame = val;
            mOMaxPointsPerGame = val;
        }
    }

    /**
     * Same pattern for max last-game points, which writeOptions saves as field 8 of the profile
     * row.
     */
    public void setMaxPointsPerLastGame(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mMaxPointsPerLastGame = val;
            mClubMaxPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mMaxPointsPerLastGame = val;
            mHSMaxPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mMaxPointsPerLastGame = val;
            mCMaxPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mMaxPointsPerLastGame = val;
            mIMaxPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mMaxPointsPerLastGame = val;
            mBMaxPointsPerLastGame = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mMaxPointsPerLastGame = val;
            mOMaxPointsPerLastGame = val;
        }
    }

    /**
     * Same pattern for win by two, which writeOptions saves as field 9 of the profile row.
     */
    public void setWinByTwo(boolean val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mWinByTwo = val;
            mClubWinByTwo = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mWinByTwo = val;
            mHSWinByTwo = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mWinByTwo = val;
            mCWinByTwo = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mWinByTwo = val;
            mIWinByTwo = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mWinByTwo = val;
            mBWinByTwo = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mWinByTwo = val;
            mOWinByTwo = val;
        }
    }

    /**
     * Same pattern for timeouts per game, which writeOptions saves as the last field of the
     * profile row.
     */
    public void setTimeoutsPerGame(int val, OPTION_TYPE type) {
        if (type == OPTION_TYPE.CLUB) {
            mTimeoutsPerGame = val;
            mClubTimeoutsPerGame = val;
        } else if (type == OPTION_TYPE.HIGH_SCHOOL) {
            mTimeoutsPerGame = val;
            mHSTimeoutsPerGame = val;
        } else if (type == OPTION_TYPE.COLLEGE) {
            mTimeoutsPerGame = val;
            mCTimeoutsPerGame = val;
        } else if (type == OPTION_TYPE.INTERNATIONAL) {
            mTimeoutsPerGame = val;
            mITimeoutsPerGame = val;
        } else if (type == OPTION_TYPE.BEACH) {
            mTimeoutsPerGame = val;
            mBTimeoutsPerGame = val;
        } else if (type == OPTION_TYPE.OTHER) {
            mTimeoutsPerGame = val;
            mOTimeoutsPerGame = val;
        }
    }

    /**
     * Writes one row of twenty fields: the eleven active values in profile-row order, the five
     * flags and the four labels. It saves neither mOptionType nor any profile, so reading the row
     * back restores a match's rules on their own.
     */
    public void writeMatchOptions(BufferedWriter outFile) {
        StringOrderedVector optInfo = new StringOrderedVector("", ";");
        // Positions 0 to 10 follow the profile-row order, so the flags start at 11 and the labels
        // at 16; readMatchOptions depends on these offsets.
        optInfo.addString(Integer.toString(mNumberOfPlayers));
        optInfo.addString(Integer.toString(mNumberOfLiberos));
        optInfo.addString(Boolean.toString(mLiberoServe));
        optInfo.addString(Integer.toString(mGamesPerMatch));
        optInfo.addString(Integer.toString(mMaxSubstitutions));
        optInfo.addString(Integer.toString(mPointsPerGame));
        optInfo.addString(Integer.toString(mPointsPerLastGame));
        optInfo.addString(Integer.toString(mMaxPointsPerGame));
        optInfo.addString(Integer.toString(mMaxPointsPerLastGame));
        optInfo.addString(Boolean.toString(mWinByTwo));
        optInfo.addString(Integer.toString(mTimeoutsPerGame));
        optInfo.addString(Boolean.toString(mShowPassingStats));
        optInfo.addString(Boolean.toString(mServiceChart));
        optInfo.addString(Boolean.toString(mAttackChart));
        optInfo.addString(Boolean.toString(mOpponentCharting));
        optInfo.addString(Boolean.toString(mShowPlayerNames));
        optInfo.addString(mOtherStatString1);
        optInfo.addString(mOtherStatString2);
        optInfo.addString(mOtherStatString3);
        optInfo.addString(mOtherStatString4);
        TeamIO.writeLine(outFile, optInfo.getFullString());
    }

    /**
     * Reads one row in the writeMatchOptions layout into the active fields only. The stored
     * profiles and mOptionType are left alone, so a later setOptions call replaces what was read
     * here. Field 0 holds the match's player count, 2 for a Beach match.
     */
    public void readMatchOptions(BufferedReader inFile) {
        // Reads exactly one line. The tiers below mirror the flags row in readOptions, shifted by
        // 11 positions.
        String line = TeamIO.readLine(inFile);
        StringOrderedVector optInfo = new StringOrderedVector(line, ";");
        // Integer.valueOf throws NumberFormatException on a non-numeric field, which ends the read
        // with the earlier fields already assigned.
        mNumberOfPlayers = Integer.valueOf(optInfo.getAt(0));
        mNumberOfLiberos = Integer.valueOf(optInfo.getAt(1));
        mLiberoServe = Boolean.valueOf(optInfo.getAt(2));
        mGamesPerMatch = Integer.valueOf(optInfo.getAt(3));
        mMaxSubstitutions = Integer.valueOf(optInfo.getAt(4));
        mPointsPerGame = Integer.valueOf(optInfo.getAt(5));
        mPointsPerLastGame = Integer.valueOf(optInfo.getAt(6));
        mMaxPointsPerGame = Integer.valueOf(optInfo.getAt(7));
        mMaxPointsPerLastGame = Integer.valueOf(optInfo.getAt(8));
        mWinByTwo = Boolean.valueOf(optInfo.getAt(9));
        mTimeoutsPerGame = Integer.valueOf(optInfo.getAt(10));

        // The flags are optional: a row of exactly eleven fields leaves every flag and label as it
        // was. Each deeper tier needs one more field; for example, a row of 15 fields sets the
        // flags at 11 to 14 but keeps the current show-names flag and labels.
        if (optInfo.size() > 11) {
            mShowPassingStats = Boolean.valueOf(optInfo.getAt(11));
            mServiceChart = Boolean.valueOf(optInfo.getAt(12));
            mAttackChart = Boolean.valueOf(optInfo.getAt(13));
            if (optInfo.size() > 14) {
                mOpponentCharting = Boolean.valueOf(optInfo.getAt(14));
                if (optInfo.size() > 15) {
                    mShowPlayerNames = Boolean.valueOf(optInfo.getAt(15));
                    // As in readOptions, the labels revert to the placeholder once the show-names
                    // flag is present, so a row of 16 fields ends with all four labels as
                    // "<NOT_USED>".
                    mOtherStatString1 = "<NOT_USED>";
                    mOtherStatString2 = "<NOT_USED>";
                    mOtherStatString3 = "<NOT_USED>";
                    mOtherStatString4 = "<NOT_USED>";
                    if (optInfo.size() > 16) {
                        mOtherStatString1 = optInfo.getAt(16);
                        if (optInfo.size() > 17) {
                            mOtherStatString2 = optInfo.getAt(17);
                            // Labels 3 and 4 are read together once the row has more than 18
                            // fields.
                            if (optInfo.size() > 18) {
                                mOtherStatString3 = optInfo.getAt(18);
                                mOtherStatString4 = optInfo.getAt(19);
                            }
                        }
                    }
                }
            }
        }
    }
}
