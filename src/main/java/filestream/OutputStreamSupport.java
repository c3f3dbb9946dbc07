package filestream;

/** Stands in for FileDownloader's FileDownloadHelper (OutputStreamCreator, as a marker). */
public final class OutputStreamSupport {
    public interface Callback {}
}
