/*
 * Opens a file for reading and writing and layers a buffered output stream over the same file
 * descriptor. Writes start at the random-access file's position, which begins at offset zero.
 */
package journal;

import filestream.OutputStreamSupport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class BufferedFileWriter {
    public final FileDescriptor fileDescriptor;
    public final BufferedOutputStream output;
    public final RandomAccessFile randomAccessFile;

    public static final class WriterCallback implements OutputStreamSupport.Callback {
    }

    public BufferedFileWriter(File originalFile) throws IOException {
        // Mode "rw" creates the file when it is missing and does not truncate existing content.
        this.randomAccessFile = new RandomAccessFile(originalFile, "rw");
        this.fileDescriptor = this.randomAccessFile.getFD();
        this.output = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()));
    }

    public final void close() throws IOException {
        // The buffered stream is closed first so pending bytes are flushed before the shared
        // descriptor is released.
        this.output.close();
        this.randomAccessFile.close();
    }
}
