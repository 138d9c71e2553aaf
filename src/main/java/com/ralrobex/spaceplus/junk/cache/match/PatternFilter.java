/*
 * File-name filter that joins a directory path and entry name, strips the length of a fixed
 * prefix, and accepts the entry when the lower-cased remainder fully matches the pattern.
 */
package com.ralrobex.spaceplus.junk.cache.match;

import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.StringUtils;

import java.util.regex.Pattern;

class PatternFilter implements FileNameFilter {
    final String prefix;
    final Pattern pattern;
    final JunkScanner scanner;

    PatternFilter(JunkScanner writer, String prefix, Pattern pattern) {
        this.scanner = writer;
        this.prefix = prefix;
        this.pattern = pattern;
    }

    @Override
    public boolean accept(String dirPath, String dir, boolean isFile) {
        // The builder is shared through the scanner and reset here, so no text from a previous
        // call remains.
        StringBuilder builder = (StringBuilder) this.scanner.pathBuilder.get();
        builder.setLength(0);
        // If the joined path is "/sdcard/cache" and prefix is "/sdcard/", the 8-character cut
        // leaves "cache"; a joined path shorter than the prefix makes substring throw.
        String path = builder.append(FilePathUtil.appendSeparator(dirPath)).append(dir).toString().substring(this.prefix.length());
        if (path != null) {
            // matches() requires the whole remainder to fit the pattern, not just a part of it.
            return this.pattern.matcher(StringUtils.toLowerCaseAscii(path)).matches();
        }
        return false;
    }
}
