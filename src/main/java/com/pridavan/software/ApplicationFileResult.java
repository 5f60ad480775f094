/*
 * Callback that receives the chosen file, or null on cancel.
 */
package com.pridavan.software;

import java.io.File;

interface ApplicationFileResult {
    void choose(File aFile, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem);
}
