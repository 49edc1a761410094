package com.quanorix.channel.reader;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipFile;

/**
 * Reads the channel values a batch pack writes into the apk: the archive comment, as
 * "key=value" lines (channel_id, distributor_id).
 */
public final class ApkMetaReader {

    private ApkMetaReader() {
    }

    /** The values, or null when the apk carries none. */
    public static Map<String, String> readMeta(File apk) throws IOException {
        try (ZipFile zipFile = new ZipFile(apk)) {
            String comment = zipFile.getComment();
            if (comment == null || comment.trim().isEmpty()) {
                return null;
            }
            Properties properties = new Properties();
            properties.load(new StringReader(comment));
            Map<String, String> meta = new HashMap<>();
            for (String key : properties.stringPropertyNames()) {
                meta.put(key, properties.getProperty(key));
            }
            return meta;
        }
    }
}
