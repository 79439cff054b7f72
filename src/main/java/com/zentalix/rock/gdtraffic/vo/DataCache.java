/*
 * Holds the app's cached business data in one process-wide object and saves it to a private file
 * with Java serialization. writeToFile writes an array of this object, the app's base info and the
 * login user through a shared append-mode stream; readFromFile reads the first such array back and
 * swaps the singleton. reset rebuilds every collection, and the getters hand out live collections
 * that callers change directly. deleteCacheFile closes the shared stream before removing the file.
 */
package com.zentalix.rock.gdtraffic.vo;

import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.GasstationResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GrouplistResp;
import com.zentalix.zb.http.vo.MediaServerlistResp;
import com.zentalix.zb.http.vo.ParkinglotResp;
import com.zentalix.zb.http.vo.UserInfoResp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 业务数据缓存（单例）：产品、分组、设备、加油站、停车场、当前播放设备、媒体服务器。
 * 缓存文件保存这些数据以及应用的基本信息和登录用户。
 */
public class DataCache implements Serializable {

    private static final String CACHE_FILE = "DataCache.obj";
    private static DataCache instance = new DataCache();

    private CacheData<GrouplistResp> groups;
    private CacheData<DevicelistResp> devices;
    private CacheData<GasstationResp> gasstations;
    private CacheData<ParkinglotResp> parkinglots;
    private List<FindproductlistResp> products;
    private Vector myDevices;
    private FindproductlistResp currentFindproductlistResp;
    private FindproductlistResp defautFindproductlistResp;
    private DevicelistResp currentPalyDevice;
    private UserInfoResp currentUserInfoResp;
    // 账号 -> 媒体服务器列表
    private HashMap<String, Vector<MediaServerlistResp>> currentAccoutMediaServers;
    /**
     * Marked transient so serialization skips it; on a restored instance it starts null, and
     * getOutStream reopens the file.
     */
    private transient OutputStream outStream;

    private DataCache() {
        reset();
    }

    public static DataCache getInstance() {
        return instance;
    }

    /**
     * 清除所有缓存数据
     */
    public void reset() {
        groups = new CacheData<GrouplistResp>();
        devices = new CacheData<DevicelistResp>();
        gasstations = new CacheData<GasstationResp>();
        parkinglots = new CacheData<ParkinglotResp>();
        products = new Vector<FindproductlistResp>();
        myDevices = new Vector();
        currentFindproductlistResp = null;
        defautFindproductlistResp = new FindproductlistResp();
        currentPalyDevice = null;
        currentUserInfoResp = null;
        currentAccoutMediaServers = new HashMap<String, Vector<MediaServerlistResp>>();
    }

    public String print() {
        return "DataCache[products=" + products.size() + ", groups=" + groups.getDatas().size() + ", devices="
                + devices.getDatas().size() + ", gasstations=" + gasstations.getDatas().size() + ", parkinglots="
                + parkinglots.getDatas().size() + ", myDevices=" + myDevices.size() + ", city="
                + getCurrentFindproductlistResp().getCity() + ", mediaServers=" + currentAccoutMediaServers.keySet() + "]";
    }

    private File getCacheFile() {
        // The file sits in the application's own files directory, reached through
        // RockApplication.rockApp, which must be set before any file method here runs.
        return new File(RockApplication.rockApp.getFilesDir(), CACHE_FILE);
    }

    public void deleteCacheFile() throws IOException {
        // Closing and dropping the held stream first makes the next getOutStream open a new stream
        // on the recreated file.
        if (outStream != null) {
            outStream.close();
            outStream = null;
        }
        getCacheFile().delete();
    }

    public void createCacheFile() throws IOException {
        getCacheFile().createNewFile();
    }

    /**
     * 缓存文件的输出流
     */
    public OutputStream getOutStream() throws IOException {
        if (outStream == null) {
            // Append mode: bytes go after whatever the file already holds, and the same stream
            // serves every later call until deleteCacheFile.
            outStream = new FileOutputStream(getCacheFile(), true);
        }
        return outStream;
    }

    /**
     * 把缓存、基本信息和登录用户写入缓存文件
     */
    public void writeToFile() throws IOException {
        // Each call makes a new ObjectOutputStream that writes its own stream header and is
        // flushed but not closed, leaving the shared file stream open; readFromFile reads back
        // only the first array in the file.
        ObjectOutputStream out = new ObjectOutputStream(getOutStream());
        out.writeObject(new Object[] { this, RockApplication.rockApp.getBaseinfo(), RockApplication.rockApp.getLoginUser() });
        out.flush();
    }

    /**
     * 从缓存文件恢复缓存、基本信息和登录用户；没有缓存文件时不做任何事
     */
    public void readFromFile() throws Exception {
        File file = getCacheFile();
        // A missing or zero-length file returns without touching the current instance or the
        // application's state.
        if (!file.exists() || file.length() == 0) {
            return;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // Index order must match writeToFile: 0 is the cache, 1 the base info, 2 the login
            // user; a null entry leaves the application's current value in place.
            Object[] objs = (Object[]) in.readObject();
            // Only the static reference changes: getInstance now returns the restored object,
            // while references obtained earlier still point at the old one.
            instance = (DataCache) objs[0];
            if (objs[1] != null) {
                RockApplication.rockApp.setBaseinfo((GetbaseinfoResp) objs[1]);
            }
            if (objs[2] != null) {
                RockApplication.rockApp.setLoginUser((User) objs[2]);
            }
        } finally {
            in.close();
        }
    }

    public CacheData<GrouplistResp> getGroups() {
        return groups;
    }

    public CacheData<DevicelistResp> getDevices() {
        return devices;
    }

    public CacheData<GasstationResp> getGasstations() {
        return gasstations;
    }

    public CacheData<ParkinglotResp> getParkinglots() {
        return parkinglots;
    }

    public List<FindproductlistResp> getProducts() {
        return products;
    }

    public void setProducts(Vector products) {
        this.products = products;
    }

    public Vector getMyDevices() {
        return myDevices;
    }

    public void setMyDevices(Vector myDevices) {
        this.myDevices = myDevices;
    }

    /**
     * 当前产品；未选择城市时即默认产品
     */
    public FindproductlistResp getCurrentFindproductlistResp() {
        // Falls back to the default product while none is selected; after reset, and before any
        // setter call, this returns the empty default object.
        return currentFindproductlistResp != null ? currentFindproductlistResp : defautFindproductlistResp;
    }

    public void setCurrentFindproductlistResp(FindproductlistResp currentFindproductlistResp) {
        this.currentFindproductlistResp = currentFindproductlistResp;
    }

    public FindproductlistResp getDefautFindproductlistResp() {
        return defautFindproductlistResp;
    }

    public void setDefautFindproductlistResp(FindproductlistResp defautFindproductlistResp) {
        this.defautFindproductlistResp = defautFindproductlistResp;
    }

    public DevicelistResp getCurrentPalyDevice() {
        return currentPalyDevice;
    }

    public void setCurrentPalyDevice(DevicelistResp currentPalyDevice) {
        this.currentPalyDevice = currentPalyDevice;
    }

    public UserInfoResp getCurrentUserInfoResp() {
        return currentUserInfoResp;
    }

    public void setCurrentUserInfoResp(UserInfoResp currentUserInfoResp) {
        this.currentUserInfoResp = currentUserInfoResp;
    }

    public HashMap<String, Vector<MediaServerlistResp>> getCurrentAccoutMediaServers() {
        return currentAccoutMediaServers;
    }
}
