/*
 * Base fragment that builds its view model with the application's AndroidViewModelFactory in
 * onCreate and runs initView, then initData, once the subclass's view exists. startLocation first
 * asks for fine location through EasyPermissions; a grant starts it again. When the client
 * reports, it is stopped, and longitude and latitude go to onLocationSuccess on the main thread. A
 * refusal or a null location reports the Double.MIN_VALUE pair, and onDestroy stops any pending
 * client.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ToastUtils;
import com.pelvobex.chanjiaorong.teacher.R;
import com.velsato.frame.rxbase.utils.LogUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment with a view model of type VM (from onBindViewModel) and a one-shot location fix.
 * The subclass builds its view; initView and initData run once the view exists.
 * startLocation reports the fix to onLocationSuccess(lon, lat); Double.MIN_VALUE for both means
 * it failed or the permission was refused.
 */
public abstract class LocationFragment<VM extends ViewModel> extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Matched in the permission callbacks, so results of other requests this fragment makes are
     * ignored.
     */
    private static final int RC_LOCATION = 121213;
    /**
     * Set in onCreate, so it is ready for initView and initData, which run later from
     * onViewCreated.
     */
    protected VM viewModel;
    /**
     * Non-null only while a fix is pending; it also guards against starting a second client.
     */
    private LocationClient locationClient;

    public abstract Class<VM> onBindViewModel();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void onLocationSuccess(double lon, double lat);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this fragment, so the view model is separate from the
        // activity's; the factory lets VM be an AndroidViewModel that takes the Application.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory
                .getInstance(requireActivity().getApplication())).get(onBindViewModel());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public void startLocation() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(requireContext(), perms)) {
            // Returns after asking; onPermissionsGranted restarts the request and
            // onPermissionsDenied reports failure.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location_company_detail), RC_LOCATION, perms);
            return;
        }
        // A second call while a fix is pending does nothing, so each start delivers at most one
        // result.
        if (locationClient != null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        locationClient = new LocationClient(requireContext().getApplicationContext());
        // Default LocationClientOption settings are used.
        locationClient.setLocOption(new LocationClientOption());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Moves the stop and the callback onto the main thread, whichever thread the
                // listener is called on.
                main.post(() -> {
                    // Stopped at the first report, which makes the fix one-shot; the next
                    // startLocation builds a new client.
                    stopLocation();
                    // Skipped once the fragment has left its activity, so the subclass is not
                    // called after that.
                    if (isAdded()) {
                        // Double.MIN_VALUE is the smallest positive double, not a negative one, so
                        // subclasses must test for it exactly rather than with a sign check.
                        onLocationSuccess(location == null ? Double.MIN_VALUE : location.getLongitude(),
                                location == null ? Double.MIN_VALUE : location.getLatitude());
                    }
                });
            }
        });
        locationClient.start();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_LOCATION) {
            // Runs the whole start again, which now passes the permission check.
            startLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_LOCATION) {
            // A refusal reports the same pair as a null location.
            onLocationSuccess(Double.MIN_VALUE, Double.MIN_VALUE);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending fix; a report already posted to the main thread then finds the fragment
        // not added and does nothing.
        stopLocation();
        super.onDestroy();
    }

    public void log(String text) {
        LogUtil.d(text);
    }

    public void toast(String text) {
        ToastUtils.showLong(text);
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
