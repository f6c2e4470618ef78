// Stand-in for the MobTech SDK (com.mob), which no registry serves: only the names and members the program calls.
// DH asks Android's PackageManager for the packages' info and hands the answers to the responder.
package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class DH {
    public static Requester requester(Context context) {
        return new Requester(context);
    }

    /** The package-info queries, answered in the order they were added. */
    public static class Requester {
        private final Context context;
        private final List<String> packages = new ArrayList<>();
        private final List<Integer> flags = new ArrayList<>();

        Requester(Context context) {
            this.context = context;
        }

        public Requester getPInfoForce(boolean force, String packageName, int flags) {
            this.packages.add(packageName);
            this.flags.add(flags);
            return this;
        }

        public void request(DHResponder responder) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> infos = new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = null;
                try {
                    info = pm.getPackageInfo(packages.get(i), flags.get(i));
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
                infos.add(info);
            }
            responder.onResponse(new DHResponse(infos));
        }
    }

    public interface DHResponder {
        void onResponse(DHResponse response);
    }

    public static class DHResponse {
        private final List<PackageInfo> infos;

        DHResponse(List<PackageInfo> infos) {
            this.infos = infos;
        }

        /** The info of the index-th package asked for, or null if it is not installed. */
        public PackageInfo getPInfoForce(int index) {
            return infos.get(index);
        }
    }
}
