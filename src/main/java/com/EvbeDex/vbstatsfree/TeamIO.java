/*
 * Shows file-picking dialogs over a directory and opens, writes, reads, checks and copies text
 * files in app-private or given directories. The dialog entry points store their arguments in
 * shared static fields, call loadFileList to build a sorted name list, then call onCreateDialog.
 * That builds the AlertDialog, whose click handlers read those same fields and hand a
 * BufferedReader, or null, to the stored fileSelected requestor. mMyActivity and mMyForm must be
 * set before use, and the methods that check mMyForm return early, or return null, while it is
 * unset. All state is static, so only one dialog request is tracked at a time.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;

// routines for file dialogs and for writing/reading files
public class TeamIO {
    /**
     * Full path of the last entry picked in the load dialog, with mFileInDir appended when that is
     * set.
     */
    public static String mChosenFile;
    /**
     * Substring a listed name must contain to be shown; an empty filter lets every name through,
     * because every string contains the empty string.
     */
    private static String mFilter;
    /**
     * Activity the AlertDialog is built on; it must be set before any dialog request.
     */
    public static Activity mMyActivity;
    /**
     * Application used to resolve private directories through getDir; the methods that check it do
     * nothing and return null while it is null.
     */
    public static Application mMyForm;
    private static final int DIALOG_LOAD_FILE = 1000;
    private static final int DIALOG_SAVE_FILE = 1001;

    private static String mDir;
    /**
     * Directory currently listed; it is set by the dialog entry points and by
     * fileExists(String,String,String), and read later by the item click handler to build
     * mChosenFile.
     */
    private static File mPath;
    /**
     * Sorted names shown as dialog items; the clicked index maps straight into this array.
     */
    private static String[] mFileList;
    private static String mDialogTitle;
    /**
     * Name appended below the chosen entry, so that a picked directory resolves to a file inside
     * it; when empty, the entry itself is the file.
     */
    private static String mFileInDir;

    /**
     * Dialog id of the last request, checked again inside the click handler when the user picks.
     */
    private static int mOption;


    /**
     * Callback that receives the opened reader, or null when the user presses the None button.
     */
    static fileSelected mRequestor = null;


    //    ---------------------------------------------------------------
    private static void loadFileList() {

        // Directories are listed whatever the filter; a missing directory yields a single
        // localized None entry instead of a listing.
        if (mPath.exists()) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    boolean showFile = false;

                    if (filename.contains(mFilter)) showFile = true;

                    //  List directory even if it does not contain your filter type specified above
                    if (sel.isDirectory()) {
                        showFile = true;
                    }

                    return showFile;
                }
            };

            mFileList = mPath.list(filter);
        } else {
            mFileList = new String[1];
            mFileList[0] = VBStatsFreeActivity.mApp.getResources().getString(R.string.None);
        }

        ArrayList<String> fileListTmp = new ArrayList<String>();

        for (int i = 0; i < mFileList.length; i++) {
            fileListTmp.add(mFileList[i]);
        }
        // Natural String order is case-sensitive, so uppercase names sort before lowercase ones.
        Collections.sort(fileListTmp);
        // The list has exactly the array's length, so toArray fills the existing array in place
        // and mFileList ends up sorted.
        fileListTmp.toArray(mFileList);
    }

    //-----------------------------------------------------
    public static String mNegativeText = "None";

    //-----------------------------------------------------------------
    protected static Dialog onCreateDialog(int id) {
        // Builds and shows the load dialog for id from the title, list and callback left in the
        // static fields by the caller; returns the shown dialog, or an unshown one when there is
        // no list.
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(mMyActivity);

        // Stored so that the item click handler, which runs later, knows which request it is
        // answering.
        mOption = id;

        switch (mOption) {
            case DIALOG_LOAD_FILE:
                // A null or empty title falls back to the localized Choose your file text.
                if (mDialogTitle == null || mDialogTitle.isEmpty()) {
                    builder.setTitle(VBStatsFreeActivity.mApp.getResources().getString(R.string.Choose_your_file));
                } else {
                    builder.setTitle(mDialogTitle);
                }

                // Set Negative Button
                if (mOption == DIALOG_LOAD_FILE) {
                    // The None button reports cancellation by passing null to the requestor, so
                    // callers must treat null as no file chosen.
                    builder.setNegativeButton(VBStatsFreeActivity.mApp.getResources().getString(R.string.None),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mRequestor.fileOpened(null);
                                }
                            });
                    mNegativeText = "NONE";
                }

                // File.list returns null when an existing directory cannot be listed; the dialog
                // is then returned without items and is not shown.
                if (mFileList == null) {
                    // created but not shown
                    dialog = builder.create();
                    return dialog;
                }

                builder.setItems(mFileList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (mRequestor != null) {
                            dialog.dismiss();
                            int selectedFileIndex = which;

                            // Example: a getDir directory for teams and the entry Eagles, with
                            // mFileInDir set to team.vbt, give <teams dir>/Eagles/team.vbt.
                            mChosenFile = mPath.toString().concat("/").concat(mFileList[selectedFileIndex]);

                            if (mFileInDir != null && !mFileInDir.isEmpty()) {
                                mChosenFile = mChosenFile.concat("/").concat(mFileInDir);
                            }

                            if (mOption == DIALOG_LOAD_FILE) {
                                // Opening goes through openFile(String), so a missing team.vbt can
                                // still resolve to its .bbt sibling; the reader is null if neither
                                // file exists.
                                mRequestor.fileOpened(openFile(mChosenFile));
                            }
                        }
                    }
                });
                break;

            default:
                break;
        }
        // show() both creates and displays the dialog, so the request is visible as soon as this
        // returns.
        dialog = builder.show();
        return dialog;
    }

    //    -----------------------------------------------------------------------
    // Pop up the Open File dialog
    // Assume: Object, filename to open, directory of file
    public static void openFile(File dir,
                                String fileName,
                                String aDlgTitle,
                                fileSelected aObject) {
        // Lists every entry of dir, since the filter is empty, and appends fileName to the picked
        // entry, so the user chooses a directory and that file inside it is opened.
        if (mMyForm == null) return;                // Application not set

        mRequestor = aObject;
        mFilter = "";
        mDialogTitle = aDlgTitle;
        mPath = dir;
        mFileInDir = fileName;
        // Restores the default text when it has been emptied; onCreateDialog sets the same value
        // again.
        if (mNegativeText.isEmpty()) {
            mNegativeText = "NONE";
        }
        loadFileList();
        onCreateDialog(DIALOG_LOAD_FILE);
    }

    public static void openFile(File dir, String aFilter, fileSelected aRequestor, String aDlgTitle) {


        // Lists only names containing aFilter, plus any directories, and opens the picked entry
        // itself because mFileInDir is cleared.
        if (mMyForm == null) return;                // Application not set

        mRequestor = aRequestor;
        mFilter = aFilter;
        mDialogTitle = aDlgTitle;
        // Cleared so that a name left by the other overload is not appended to this pick.
        mFileInDir = "";
        mPath = dir;
        loadFileList();
        onCreateDialog(DIALOG_LOAD_FILE);
    }

//    ----------------------------------------------------------
    public static void openOutputFileFromDir(String dir, String fileName, String aFilter, fileSelected aRequestor) {
        // Resolves dir as a private app directory, which getDir creates if it is absent, and shows
        // the load dialog only when no fileName is given; with a name, it only stores the
        // directory and the requestor.
        if (mMyForm == null) return;                // Application not set

        mFilter = aFilter;
        mDir = dir;

        mRequestor = aRequestor;
        mPath = mMyForm.getDir(dir, 0);
        if (fileName == null || fileName.isEmpty()) {
            loadFileList();
            onCreateDialog(DIALOG_LOAD_FILE);
        }
    }

    //    ---------------------------------------------------------------
    public static void closeFile(BufferedReader file) {
        // Closes a reader and swallows any close error, so it can be called unconditionally during
        // cleanup; null is ignored.
        if (null != file) {
            try {
                file.close();
            } catch (IOException e) {
            }
        }
    }

    //    ---------------------------------------------------------------
    public static void closeFile(BufferedWriter file) {
        // Closing a BufferedWriter flushes its buffered output first, and an error during that
        // flush is ignored too.
        if (null != file) {
            try {
                file.close();
            } catch (IOException e) {
            }
        }
    }

    //    ---------------------------------------------------------------
    public static BufferedWriter openOutputFile(String aDir, String aFile) {
        // Returns a writer on aFile inside the private directory aDir, or null if mMyForm is unset
        // or the file cannot be created; an existing file is truncated.
        BufferedWriter fOut = null;
        File fileWithinMyDir;

        if (mMyForm == null) return fOut;                // Application not set

        // getDir(String name, int mode) - Creates the directory if it does not already exist.
        try {

            File myDir = mMyForm.getDir(aDir, 0);
            fileWithinMyDir = new File(myDir, aFile);

            FileOutputStream fos = new FileOutputStream(fileWithinMyDir);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // No charset is given, so text is encoded with the platform default.
            fOut = new BufferedWriter(new OutputStreamWriter(bos));

            return fOut;

        } catch (IOException e) {
            return fOut;        // return null
        }

    }

    /**
     * Same as the String overload, except that aDir is used as given instead of being resolved
     * through getDir.
     */
    public static BufferedWriter openOutputFile(File aDir, String aFile) {
        BufferedWriter fOut = null;
        File fileWithinMyDir;

        if (mMyForm == null) return fOut;                // Application not set

        try {

            fileWithinMyDir = new File(aDir, aFile);

            FileOutputStream fos = new FileOutputStream(fileWithinMyDir);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            fOut = new BufferedWriter(new OutputStreamWriter(bos));

            return fOut;

        } catch (IOException e) {
            return fOut;
        }
    }

    //    ---------------------------------------------------------------
    public static BufferedReader openFile(String aDir, String aFileName) {

        // Read counterpart of openOutputFile: returns null when mMyForm is unset or the file does
        // not exist, with no .bbt fallback.
        BufferedReader fIn = null;
        File fileWithinMyDir;

        if (mMyForm == null) {
            return fIn;                // Application not set
        }
        // getDir(String name, int mode) - Creates the directory if it does not already exist.
        try {
            File myDir = mMyForm.getDir(aDir, 0);
            fileWithinMyDir = new File(myDir, aFileName);

            FileInputStream fos = new FileInputStream(fileWithinMyDir);
            BufferedInputStream bis = new BufferedInputStream(fos);
            fIn = new BufferedReader(new InputStreamReader(bis));
            return fIn;

        } catch (FileNotFoundException e) {
            return fIn;        // return null
        }

    }

    /**
     * Same lookup with aDir used directly; a missing file also gives null.
     */
    public static BufferedReader openFile(File aDir, String aFileName) {

        BufferedReader fIn = null;
        File fileWithinMyDir;

        if (mMyForm == null) {
            return fIn;                // Application not set
        }
        try {
            fileWithinMyDir = new File(aDir, aFileName);

            FileInputStream fos = new FileInputStream(fileWithinMyDir);
            BufferedInputStream bis = new BufferedInputStream(fos);
            fIn = new BufferedReader(new InputStreamReader(bis));
            return fIn;

        } catch (FileNotFoundException e) {
            return fIn;        // return null
        }

    }

    //    ---------------------------------------------------------------
    public static void writeLine(BufferedWriter wrFile, String line) {

        // newLine writes the platform line separator; write errors are ignored.
        try {
            wrFile.write(line);
            wrFile.newLine();
        } catch (IOException e) {
        }
    }

    //    ---------------------------------------------------------------
    public static BufferedReader openFile(String aFile) {
        // Opens an absolute path; on a miss, a path containing team.vbt is retried as team.bbt,
        // e.g. /x/Eagles/team.vbt becomes /x/Eagles/team.bbt, and null is returned when that also
        // fails.
        BufferedReader myInFile = null;
        try {
            BufferedInputStream fIn = new BufferedInputStream(new FileInputStream(aFile));
            myInFile = new BufferedReader(new InputStreamReader(fIn));
            return myInFile;

        } catch (FileNotFoundException e) {

            String nextFile = aFile;
            if (nextFile.contains("team.vbt")) {
                // fall back to the .bbt version of the team file
                try {
                    // replace swaps every .vbt in the path, not only the one in the extension.
                    nextFile = nextFile.replace(".vbt", ".bbt");
                    BufferedInputStream fIn = new BufferedInputStream(new FileInputStream(nextFile));
                    myInFile = new BufferedReader(new InputStreamReader(fIn));
                    return myInFile;
                } catch (FileNotFoundException e1) {
                    return myInFile;
                }
            }
            return myInFile;
        }
    }

    public static String readLine(BufferedReader rdFile) {
        // Returns the next line without its terminator, or null at end of stream or on a read
        // error, so null ends a read loop either way.
        String readLine = null;
        try {
            readLine = rdFile.readLine();
            return readLine;
        } catch (IOException e) {
            return readLine;
        }
    }

    //    --------------------------------------------------------------
    public static boolean fileExists(String aPath, String aFileName, String aExt) {

        // Overwrites the shared mPath, which a pending load dialog reads when an item is clicked;
        // aExt is appended as is, so (teams, Eagles, .vbt) checks <teams dir>/Eagles.vbt.
        mPath = mMyForm.getDir(aPath, 0);
        String fileToCheck = new String(mPath.toString().concat("/").concat(aFileName).concat(aExt));

        return fileExists(fileToCheck);
    }

    //    --------------------------------------------------------------
    public static boolean fileExists(String aFullFileSpec) {
        // Tests existence by opening the file, so a team.vbt path also counts as present when only
        // its .bbt sibling exists; the probe reader is closed again.
        BufferedReader fCheck;
        boolean exists = false;

        if (mMyForm == null) return exists;

        fCheck = openFile(aFullFileSpec);
        if (fCheck != null) {

            // Close the file and return true
            closeFile(fCheck);
            exists = true;
        }
        return exists;
    }


    //    -------------------------------------------------------------------------
    public static void copyFile(File src, File dest) throws IOException {

        // Copies src to dest in 1 KB chunks until read returns -1; dest is created or truncated,
        // and IO exceptions pass to the caller.
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }


}
