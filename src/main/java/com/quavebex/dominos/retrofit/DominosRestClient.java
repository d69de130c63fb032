/*
 * Static entry point to the shared Retrofit service. Screen callers pass an object that supplies a
 * Context and can show a progress dialog, which is shown unless progress is false; services pass
 * the Application instead.
 */
package com.quavebex.dominos.retrofit;

import android.app.Application;

import com.quavebex.dominos.interfaces.BaseInterface;
import com.quavebex.dominos.interfaces.ShowMessageInterface;

public class DominosRestClient {

    private DominosRestClient() {
    }

    public static <T extends ShowMessageInterface & BaseInterface>
    RetrofitInterface with(T t, boolean progress) {

        // Nothing here dismisses the dialog; that is left to the caller.
        if(progress)
            t.showProgressDialog();
        return RetrofitClient.getRetrofitInterface(t.getContext());
    }

    public static <T extends ShowMessageInterface & BaseInterface>
    RetrofitInterface with(T t) {

        return with(t, true);
    }

    public static  <T extends ShowMessageInterface & BaseInterface>
    RetrofitInterface with(Application application) {

        return RetrofitClient.getRetrofitInterface(application);
    }

    public static void setLanguage(String language) {

        RetrofitClient.setLanguage(language);
    }


}
