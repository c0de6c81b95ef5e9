/*
 * Content provider that starts SystemServer.server when created and hands out binders through
 * call(); the table methods only reject a null uri and return empty results. call() handles three
 * method names: "fv_service" looks up a binder by name in ServiceRegistry.services, and "fv_swap"
 * and "fv_swap_list" wrap one or many SwapData entries in FBinder objects and return them.
 * callSystemProvider is the caller's side, reaching this provider through a ContentResolver call
 * on the URI that FManifest supplies.
 */
package com.zenvolix.lib.system;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.client.proxy.FManifest;

import java.util.ArrayList;

import unnamed.FBinder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ServiceRegistry;
import unnamed.SystemServer;

public final class FSystemProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Starting the server here runs it in whichever process hosts this provider; returning
        // true reports the provider as loaded.
        SystemServer.server.start();
        return true;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Intrinsics throws on a null uri; beyond that check these table operations do nothing, so
        // all data moves through call().
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle data) {
        Intrinsics.checkNotNullParameter(method, "method");
        Bundle result = new Bundle();
        IBinder resultBinder;
        // method was checked non-null first, since a String switch on null throws
        // NullPointerException.
        switch (method) {
            case "fv_service": {
                // The service name is read from the bundle under the same key as the method name;
                // missing data or a missing key returns null instead of a bundle.
                String name = data == null ? null : data.getString("fv_service");
                if (name == null) {
                    return null;
                }
                // Whatever the registry returns for the name, null included, is put into the
                // result under the same key.
                resultBinder = ServiceRegistry.services.get(name);
                result.putBinder("fv_service", resultBinder);
                return result;
            }
            case "fv_swap": {
                if (data == null) return null;
                // The bundle needs SwapData's class loader before unparcelling, or the SwapData
                // CREATOR cannot be found when the parcelable is read.
                data.setClassLoader(SwapData.class.getClassLoader());
                SwapData data2 = data.getParcelable("fv_swap");
                if (data2 == null) return null;
                // The caller gets back the new FBinder built from the sent real and client binders
                // and names, not the binders it sent.
                resultBinder = new FBinder(data2.realBinder, data2.clientBinder, data2.className, data2.interfaceName);
                result.putBinder("fv_swap", resultBinder);
                return result;
            }
            case "fv_swap_list": {
                if (data == null) return null;
                data.setClassLoader(SwapData.class.getClassLoader());
                ArrayList<SwapData> datalist
                        = data.getParcelableArrayList("fv_swap_list");
                if (datalist == null) return null;
                ArrayList<SwapData> list = new ArrayList<>();
                // Each entry gets its own FBinder, used as both realBinder and clientBinder of the
                // reply; mask 24 sets bits 8 and 16, so className and interfaceName both come from
                // the new binder's descriptor, while name is copied over.
                for (SwapData item : datalist) {
                    FBinder binder = new FBinder(item.realBinder, item.clientBinder, item.className, item.interfaceName);
                    try {
                        list.add(new SwapData(binder, binder, item.name, null, null, 24));
                    } catch (RemoteException e) {
                        // getInterfaceDescriptor can throw RemoteException, which call() cannot
                        // declare; sneakyThrow passes it on unchanged.
                        throw sneakyThrow(e);
                    }
                }
                // The reply list has the same size and order as the request list.
                result.putParcelableArrayList("fv_swap_list", list);
                return result;
            }
        }
        // Any other method name goes to the base ContentProvider.call, which returns null.
        return super.call(method, arg, data);
    }

    public static final Bundle callSystemProvider(String method, Bundle data) {
        // The call goes through the ContentResolver of FCore's context and waits for call() above
        // to return its bundle.
        Uri localUri = Uri.parse(FManifest.INSTANCE.getSystemProvider());
        return FCore.Companion.get().getContext().getContentResolver().call(localUri, method, null, data);
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
