/*
 * Checks two edge cases of SDCardUtils: a copy onto an existing file with overwrite off, and
 * clearing while Robolectric's shadowed external storage reports unmounted.
 */
package com.selreza.www.baoxuexiapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SDCardUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copyWithoutOverwriteLeavesTheExistingFile() throws Exception {
        File dir = context.getFilesDir();
        File source = new File(dir, "baoxuexi_1.db");
        Files.write(source.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        File target = new File(dir, "backup.db");
        Files.write(target.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

        // With overwrite false and the target present, copyFile returns false and the target still
        // reads "kept", not "new".
        assertFalse(SDCardUtils.copyFile(source, dir.getPath(), "backup.db", false));
        assertEquals("kept", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void clearingTinyWithStorageNotMountedHasNothingToClear() {
        // With storage unmounted, clearTiny still returns true, so having nothing to clear counts
        // as success.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(SDCardUtils.clearTiny(context));
    }
}
