/*
 * Exports and imports one package's sandboxed data for a given user as a zip archive. The archive
 * holds a parcel-encoded app.data record (the package name plus that package's accounts) and the
 * package's private and external directories. getInstance hands out the service: this class itself
 * in the server process, or a binder proxy elsewhere, cached in the static instance field until
 * its binder stops answering. Export writes app.data into a per-user cache folder, zips it with
 * both directories and removes the folder in a finally block. Import reads app.data back, backs
 * the directories up beside themselves, unzips over them, restores the backups if unzipping fails,
 * then appends the saved accounts to the account cache. Exceptions during the work are returned as
 * FMessageResult errors carrying a localized string.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Trace;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.common.FMessageResult;
import com.zenvolix.lib.system.server.accounts.FAccount;
import com.zenvolix.lib.system.server.data.FAppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipFile;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import space.dualmeta32.R;

public final class AppDataManager extends DataManager.Stub {
    /**
     * Cached service handle; it may be null when no binder service was found, and then the next
     * getInstance call looks it up again.
     */
    public static DataManager instance;

    /**
     * Reuses the cached handle only while pingBinder succeeds, so a handle whose remote side has
     * died is replaced on the next call.
     */
    public static final DataManager getInstance() {
        IInterface current = AppDataManager.instance;
        if (current != null) {
            Intrinsics.checkNotNull(current);
            if (current.asBinder().pingBinder()) {
                DataManager alive = AppDataManager.instance;
                Intrinsics.checkNotNull(alive);
                return alive;
            }
        }
        FCore.Companion companion = FCore.Companion;
        DataManager manager;
        // In the server process the service is this class itself, so a fresh local instance is
        // created instead of a binder lookup.
        if (companion.isServer()) {
            manager = new AppDataManager();
        } else {
            IBinder service = companion.get().getService("data_manager");
            if (service == null) {
                // With no registered service, null is cached and returned, so callers must handle
                // a null manager.
                manager = null;
            } else {
                IInterface local = service.queryLocalInterface("com.zenvolix.lib.system.server.data.IFDataManagerService");
                // queryLocalInterface returns the object itself when the binder lives in this
                // process; otherwise calls go through a Proxy that marshals them across the
                // binder.
                manager = local != null && local instanceof DataManager ? (DataManager) local : new DataManager.Stub.Proxy(service);
            }
        }
        AppDataManager.instance = manager;
        return manager;
    }

    /**
     * Restores an archive produced by exportAppData; the package must already be installed for the
     * user, and any exception, such as a missing app.data entry or an unreadable parcel, becomes a
     * parse_data_error result.
     */
    @Override
    public FMessageResult importAppData(int userId, String inFile) {
        Intrinsics.checkNotNullParameter(inFile, "inFile");
        try {
            LogUtil.d("FDataManagerService", "importAppData userId: " + userId + ", file: " + inFile);
            ZipFile zipFile = new ZipFile(inFile);
            byte[] bytes;
            try {
                // getEntry returns null when the archive has no app.data, and getInputStream then
                // throws, which lands in the outer catch.
                InputStream inputStream = zipFile.getInputStream(zipFile.getEntry("app.data"));
                Intrinsics.checkNotNullExpressionValue(inputStream, "zipFile.getInputStream(z\u2026le.getEntry(CONFIG_NAME))");
                bytes = ByteStreamsKt.readBytes(inputStream);
            } finally {
                // The zip is closed before parsing, so the file handle is released even if reading
                // fails.
                zipFile.close();
            }
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            Parcel obtain = Parcel.obtain();
            Intrinsics.checkNotNullExpressionValue(obtain, "obtain()");
            // The bytes are the marshalled form written by exportAppData, so the position is reset
            // to 0 before FAppData reads its fields back.
            obtain.unmarshall(bytes, 0, bytes.length);
            obtain.setDataPosition(0);
            FAppData appData = null;
            try {
                appData = new FAppData(obtain);
            } finally {
                // The parcel is recycled even when FAppData construction throws; that exception
                // then reaches the outer catch before appData is used.
                obtain.recycle();
            }
            LogUtil.d("FDataManagerService", Intrinsics.stringPlus("appData ", appData));
            String packageName = appData.getPackageName();
            // The package name comes from the archive, not the caller, so data for a package this
            // user lacks is refused before any directory is touched.
            if (!AppRegistry.get().isInstalled(packageName, userId)) {
                FMessageResult buildError = FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.not_install_app));
                Intrinsics.checkNotNullExpressionValue(buildError, "buildError(FCore.getCont\u2026.string.not_install_app))");
                return buildError;
            }
            BoxEnvironment environment = BoxEnvironment.INSTANCE;
            File privateDir = environment.getPrivateDir(packageName, userId);
            File externalDir = environment.getExternalDir(packageName, userId);
            // The prefixes private/ and external/ match the names under which exportAppData stores
            // the two directories, pairing each with the directory it is unpacked into.
            ArrayList<ZipUtils.Entry> arrayList = new ArrayList<>();
            arrayList.add(new ZipUtils.Entry("private/", privateDir.getAbsolutePath()));
            arrayList.add(new ZipUtils.Entry("external/", externalDir.getAbsolutePath()));
            AccountManagerHolder.INSTANCE.get().clearAccounts(packageName, userId);
            // Backups sit next to each directory with a _bak suffix, e.g. a private dir at .../pkg
            // becomes .../pkg_bak, and are taken before unzip writes over the originals.
            File file = new File(environment.getPrivateDir(packageName, userId) + "_bak");
            File externalBackup = new File(environment.getExternalDir(packageName, userId) + "_bak");
            FileUtils.copy(privateDir, file);
            FileUtils.copy(externalDir, externalBackup);
            boolean unzip = ZipUtils.unzip(arrayList, inFile);
            // On a failed unzip the backups are copied back over the partly written directories
            // before the error is returned.
            if (!unzip) {
                FileUtils.copy(file, privateDir);
                FileUtils.copy(externalBackup, externalDir);
                FMessageResult decompressionError = FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.decompression_error));
                Intrinsics.checkNotNullExpressionValue(decompressionError, "buildError(FCore.getCont\u2026ing.decompression_error))");
                return decompressionError;
            }
            // Backups are discarded only after a successful unzip.
            FileUtils.delete(file);
            FileUtils.delete(externalBackup);
            AccountCache accountCache = AccountCache.INSTANCE;
            List<FAccount> list = appData.getAccounts();
            Objects.requireNonNull(accountCache);
            Intrinsics.checkNotNullParameter(list, "accounts");
            // Accounts carried in the archive are appended to this user's cached list and
            // persisted with saveAccounts, once the files are in place.
            accountCache.getUserAccounts(userId).getAccounts().addAll(list);
            accountCache.saveAccounts();
            Trace.endSection();
            LogUtil.d("FDataManagerService", Intrinsics.stringPlus("decompression ", Boolean.valueOf(unzip)));
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.e("FDataManagerService", "importAppData", th);
            FMessageResult parseError = FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.parse_data_error));
            Intrinsics.checkNotNullExpressionValue(parseError, "buildError(FCore.getCont\u2026string.parse_data_error))");
            return parseError;
        }
        // Success is reported only when every step above finished without throwing and unzip
        // returned true.
        FMessageResult buildSuccess = FMessageResult.buildSuccess();
        Intrinsics.checkNotNullExpressionValue(buildSuccess, "buildSuccess()");
        return buildSuccess;
    }

    /**
     * Writes one package's data for the user into outFile; the package must be installed, and any
     * exception becomes an export_data_error result while the working folder is still cleaned up.
     */
    @Override
    public FMessageResult exportAppData(int userId, String packageName, String outFile) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(outFile, "outFile");
        // packageName is joined into a path below the cache dir, so a name holding the separator
        // is refused; this keeps the working folder a direct child of the cache dir.
        if (packageName.indexOf(File.separatorChar) >= 0) {
            FMessageResult invalidName = FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.export_data_error));
            Intrinsics.checkNotNullExpressionValue(invalidName, "buildError(FCore.getCont\u2026tring.export_data_error))");
            return invalidName;
        }
        // The working folder is named userId-packageName, e.g. 0-pkg for user 0, so exports of one
        // package for different users do not share it.
        File file = new File(FCore.Companion.getContext().getCacheDir(), userId + "-" + packageName);
        File dataFile = new File(file, "app.data");
        // Obtained before the try, so the finally block can always recycle it, including on the
        // early return.
        Parcel marshall = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(marshall, "obtain()");
        try {
            LogUtil.d("FDataManagerService", "exportAppData userId: " + userId + ", packageName: " + packageName);
            if (!AppRegistry.get().isInstalled(packageName, userId)) {
                FMessageResult buildError = FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.not_install_app));
                Intrinsics.checkNotNullExpressionValue(buildError, "buildError(FCore.getCont\u2026.string.not_install_app))");
                return buildError;
            }
            // A leftover folder from an earlier run is emptied and removed, so app.data is written
            // into a fresh directory.
            if (file.exists()) {
                Intrinsics.checkNotNullParameter(file, "dir");
                if (file.isDirectory()) {
                    boolean symlink;
                    try {
                        File resolved;
                        if (file.getParent() == null) {
                            resolved = file;
                        } else {
                            File canonicalParent = file.getParentFile().getCanonicalFile();
                            resolved = new File(canonicalParent, file.getName());
                        }
                        // Canonicalizing only the parent and then comparing the folder's canonical
                        // and absolute forms tells whether the folder itself is a symbolic link;
                        // e.g. cache/0-pkg linking to /other canonicalizes to /other, the two
                        // differ and symlink is true. A failure to resolve counts as no link, so
                        // the contents are deleted.
                        symlink = !Intrinsics.areEqual(resolved.getCanonicalFile(), resolved.getAbsoluteFile());
                    } catch (Exception e) {
                        symlink = false;
                    }
                    // the contents of a symlinked directory are left alone, only the link is removed
                    if (!symlink) {
                        String[] children = file.list();
                        if (children != null) {
                            for (String child : children) {
                                // The folder itself is removed afterwards by file.delete, which
                                // needs it to be empty.
                                FileUtils.delete(new File(file, child));
                            }
                        }
                    }
                }
                file.delete();
            }
            FileUtils.mkdirs(file);
            AccountManagerHolder.INSTANCE.get().clearAccounts(packageName, userId);
            ArrayList<ZipUtils.Entry> arrayList = new ArrayList<>();
            AccountCache accountCache = AccountCache.INSTANCE;
            Objects.requireNonNull(accountCache);
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            ArrayList<FAccount> accounts = new ArrayList<>();
            // Only accounts whose package name matches are exported, so other packages' accounts
            // for the same user stay out of the archive.
            for (FAccount account : accountCache.getUserAccounts(userId).getAccounts()) {
                if (Intrinsics.areEqual(account.getPackageName(), packageName)) {
                    accounts.add(account);
                }
            }
            FAppData fAppData = new FAppData(0, packageName, accounts);
            LogUtil.d("FDataManagerService", Intrinsics.stringPlus("appData ", fAppData));
            // The record is marshalled to raw parcel bytes and written as app.data, the entry
            // importAppData looks for.
            fAppData.writeToParcel(marshall, 0);
            marshall.setDataPosition(0);
            Intrinsics.checkNotNullParameter(marshall, "p");
            FileOutputStream fileOutputStream = new FileOutputStream(dataFile);
            try {
                fileOutputStream.write(marshall.marshall());
            } finally {
                fileOutputStream.close();
            }
            // app.data goes in by its own path, while the two directories are stored under the
            // names private and external that importAppData unpacks by.
            arrayList.add(new ZipUtils.Entry(dataFile.getAbsolutePath()));
            BoxEnvironment environment = BoxEnvironment.INSTANCE;
            arrayList.add(new ZipUtils.Entry(environment.getPrivateDir(packageName, userId).getAbsolutePath(), "private"));
            arrayList.add(new ZipUtils.Entry(environment.getExternalDir(packageName, userId).getAbsolutePath(), "external"));
            boolean zipped = ZipUtils.zip(arrayList, outFile);
            // The zip outcome becomes the success flag, with the compress_error text attached as
            // the message.
            return new FMessageResult(zipped, FCore.Companion.getContext().getString(R.string.compress_error));
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.e("FDataManagerService", "exportAppData", th);
            FMessageResult exportError = FMessageResult.buildError(FCore.Companion.getContext().getString(R.string.export_data_error));
            Intrinsics.checkNotNullExpressionValue(exportError, "buildError(FCore.getCont\u2026tring.export_data_error))");
            return exportError;
        } finally {
            // Runs on every exit, including the not-installed return and after exceptions: it
            // recycles the parcel and removes the working folder with the same link check as
            // above. When the folder never existed, isDirectory is false and delete simply returns
            // false.
            marshall.recycle();
            Intrinsics.checkNotNullParameter(file, "dir");
            if (file.isDirectory()) {
                boolean symlink;
                try {
                    File resolved;
                    if (file.getParent() == null) {
                        resolved = file;
                    } else {
                        File canonicalParent = file.getParentFile().getCanonicalFile();
                        resolved = new File(canonicalParent, file.getName());
                    }
                    symlink = !Intrinsics.areEqual(resolved.getCanonicalFile(), resolved.getAbsoluteFile());
                } catch (Exception e) {
                    symlink = false;
                }
                if (!symlink) {
                    String[] children = file.list();
                    if (children != null) {
                        for (String child : children) {
                            FileUtils.delete(new File(file, child));
                        }
                    }
                }
            }
            file.delete();
        }
    }
}
