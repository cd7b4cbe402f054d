/*
 * Accepts files whose last-modified time, in epoch milliseconds, lies strictly before the cutoff
 * given at construction.
 */
package com.fenvidor.reader.util;

import java.io.File;
import java.io.FileFilter;

final class OldFileFilter
    implements
        FileFilter
{

    private long cutoffTime;

    OldFileFilter(long cutoffTime)
    {
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final boolean accept(File pathName)
    {
        return pathName.lastModified() < cutoffTime;
    }
}
