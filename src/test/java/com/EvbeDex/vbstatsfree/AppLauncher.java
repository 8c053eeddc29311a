/*
 * Starts the app from its launcher entry on a 320 by 533 dp screen with native drawing and gathers
 * the text of every button on the home layout. It prints the title, version and buttons, renders
 * the window into a PNG, and then asserts the title, the version text and three expected buttons.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under its host: finds the launcher activity through the manifest, shows the
 * home screen, prints what it shows and saves a screenshot as target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class AppLauncher extends AppTest {

	@Test
	public void start() throws Exception {
		VBStatsFreeActivity home = launch();
		List<String> buttons = new ArrayList<String>();
		collectButtons(home.findViewById(R.id.vbstatslayout), buttons);
		String version = ((TextView) home.findViewById(R.id.version)).getText().toString();
		System.out.println("Title: " + home.getTitle());
		System.out.println("Version: " + version);
		System.out.println("Buttons: " + buttons);

		View root = home.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, so the whole window fits in the
		// screenshot.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());

		assertEquals("Volleyball Stats Free", home.getTitle().toString());
		assertEquals("V1.0", version);
		// The list itself is the failure message, so a failed run shows which buttons were found.
		assertTrue(buttons.toString(), buttons.contains("New Match") && buttons.contains("Team Management")
				&& buttons.contains("Match Options"));
	}

	/**
	 * Walks the view tree depth first, adding buttons' texts in layout order and descending into
	 * every other view group.
	 */
	private void collectButtons(View v, List<String> texts) {
		if (v instanceof Button) {
			texts.add(((Button) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectButtons(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
