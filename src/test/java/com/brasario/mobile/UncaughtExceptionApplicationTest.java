/*
 * Checks the crash report text for an exception that has a cause. The report is built by
 * getDebugReport, written by saveDebugReport, then read back from external storage and compared
 * whole. The Harness rule prepares the environment.
 */
package com.brasario.mobile;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UncaughtExceptionApplicationTest {

	@Rule
	public final Harness harness = new Harness();

	@Test
	public void crashReportNamesTheExceptionItsFramesCauseAndEnvironmentAndIsSaved() throws Exception {
		UncaughtExceptionApplication app = (UncaughtExceptionApplication) RuntimeEnvironment.getApplication();
		Exception e = new RuntimeException("boom", new IllegalStateException("root"));
		String r = app.getDebugReport(e);
		// The report must open with the package name and the exception's toString. Frames follow,
		// numbered from 1 with a tab, and the first is e's own top frame.
		assertTrue(r, r.startsWith("com.brasario.mobile generated the following exception:\njava.lang.RuntimeException: boom\n\n"
				+ "--------- Stack trace ---------\n1.\t" + e.getStackTrace()[0] + "\n2.\t"));
		assertTrue(r, r.contains("----------- Cause -----------\njava.lang.IllegalStateException: root\n\n1.\t"));
		assertTrue(r, r.contains("-------- Environment --------\nTime\t="));
		assertTrue(r, r.contains("App\t\t=com.brasario.mobile, version "));
		assertTrue(r, r.endsWith("END REPORT."));

		app.saveDebugReport(r);
		// The file is decoded as UTF-8 and must equal the report exactly, so any added header or
		// trailing newline would fail the final assertion.
		Reader in = new InputStreamReader(new FileInputStream(new File(Environment.getExternalStorageDirectory(), "3158log.txt")), "UTF-8");
		StringBuilder sb = new StringBuilder();
		int c;
		// Reads one char at a time until read returns -1 at end of stream.
		while ((c = in.read()) != -1) {
			sb.append((char) c);
		}
		in.close();
		assertEquals(r, sb.toString());
	}
}
