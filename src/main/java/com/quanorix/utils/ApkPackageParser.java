/*
 * Parses an APK file into a PackageParser.Package and fills in its signing certificates, choosing
 * one of four nested parsers from the running platform level. The public entry point only
 * dispatches. Each nested class builds its own parser, parses the file with the given flags, then
 * collects certificates through the call shape that level exposes. Three of them make that call
 * through ReflectionUtils, by method name and parameter types. The caller gets back the same
 * Package object that the chosen parser produced.
 */
package com.quanorix.utils;

import android.content.Context;
import android.content.pm.PackageParser;
import android.os.Build;

import java.io.File;

public final class ApkPackageParser {

    /**
     * Picks a parser by platform level because PackageParser's constructors and the
     * collectCertificates signature differ between releases. Preview builds of N or later, and
     * release builds of P or later, take a separate path.
     */
    public static final PackageParser.Package parsePackage2(Context context, File packageFile, int flags)
            throws PackageParser.PackageParserException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // PREVIEW_SDK_INT is zero on release builds, so only release builds from N up to but
            // not including P reach the static int-flag call. A preview build, or any level from P
            // up, falls to the boolean overload.
            if (Build.VERSION.PREVIEW_SDK_INT == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return ApkPackageParser.Api24PackageParser.parseApi24(context, packageFile, flags);
            } else {
                return ApkPackageParser.PreviewPackageParser.parsePreview(context, packageFile, flags);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ApkPackageParser.LollipopPackageParser.parseLollipop(context, packageFile, flags);
        } else {
            return ApkPackageParser.LegacyPackageParser.parseLegacy(context, packageFile, flags);
        }
    }

    private static final class LegacyPackageParser {

        static final PackageParser.Package parseLegacy(Context context, File packageFile, int flags) {
            Class<?> clz = PackageParser.class;
            // On this path the parser is built with the archive path, and parsePackage also takes
            // that path and the display metrics; the other three paths use the no-argument
            // constructor.
            PackageParser parser = new PackageParser(packageFile.getAbsolutePath());
            final PackageParser.Package pkg = parser.parsePackage(packageFile, packageFile.getAbsolutePath(),
                                                                  context.getResources().getDisplayMetrics(), flags);
            // collectCertificates is invoked as an instance method here, so this parser object is
            // passed as the receiver.
            ReflectionUtils.invokeMethod(clz, parser, "collectCertificates", new Class<?>[]{PackageParser.Package.class, int.class}, pkg,
                            flags);

            return pkg;
        }
    }

    private static final class LollipopPackageParser {

        static final PackageParser.Package parseLollipop(Context context, File packageFile, int flags)
                throws PackageParser.PackageParserException {
            final PackageParser parser = new PackageParser();
            final PackageParser.Package pkg = parser.parsePackage(packageFile, flags);
            try {
                // Any Throwable raised while collecting certificates is discarded, so the parsed
                // package is returned whether or not certificates were filled in.
                parser.collectCertificates(pkg, flags);
            } catch (Throwable ignored) {

            }
            return pkg;
        }
    }

    private static final class PreviewPackageParser {

        static final PackageParser.Package parsePreview(Context context, File packageFile, int flags)
                throws PackageParser.PackageParserException {
            // Certificate collection on this path goes through the static overload taking a
            // boolean, which is always passed false, so flags only affect parsing.
            Class<PackageParser> clazz = PackageParser.class;
            final PackageParser parser = new PackageParser();
            final PackageParser.Package pkg = parser.parsePackage(packageFile, flags);

            // 反射调用静态方法 collectCertificates(Package, boolean)
            ReflectionUtils.invokeMethod(clazz, null, "collectCertificates", new Class<?>[]{PackageParser.Package.class, boolean.class}, pkg,
                                         false);
            return pkg;
        }
    }

    private static final class Api24PackageParser {

        static final PackageParser.Package parseApi24(Context context, File packageFile, int flags)
                throws PackageParser.PackageParserException {
            // Here flags feed both parsing and the static int overload of collectCertificates,
            // which is called with a null receiver.
            Class<PackageParser> clazz = PackageParser.class;
            final PackageParser parser = new PackageParser();
            final PackageParser.Package pkg = parser.parsePackage(packageFile, flags);

            // 反射调用静态方法 collectCertificates(Package, int)
            ReflectionUtils.invokeMethod(clazz, null, "collectCertificates", new Class<?>[]{PackageParser.Package.class, int.class}, pkg, flags);
            return pkg;
        }
    }
}
