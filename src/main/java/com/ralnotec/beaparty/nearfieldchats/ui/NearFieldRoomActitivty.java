/*
 * Shows the chat rooms near the device, worked out from the Bluetooth beacons it detects. On
 * create it starts and binds the beacon service. Once connected, the service's cached beacons are
 * sent to the server as JSON, and the rooms the server returns are saved to the database and
 * merged into mDatas, which maps each room to its beacons. Beacon callbacks then refresh distances
 * every second, drop rooms whose beacons have all left, and query the server again for each new
 * beacon. A chat listener, active between onResume and onStop, writes the newest message digest
 * onto the matching listed room.
 */
package com.ralnotec.beaparty.nearfieldchats.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.broadcast.NearFieldRoomBroadcastUtil;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.nearfieldchats.adapter.NearFieldRoomAdapter;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.nearfieldchats.repositorys.dao.NearFieldRoomDao;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

public class NearFieldRoomActitivty extends BaseActivity implements BeaconListener, BluetoothListener {

    @Bind(R.id.lv_near_field_room)
    ListView listNearFieldRoom;

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    private SuperBaseAdapter<NearFieldRoom> adapter;
    private boolean isLoad = false;


    /**
     * Keys are room objects, so every lookup depends on NearFieldRoom's equals and hashCode.
     * Values are each room's beacon list, whose distance fields getNearFieldRoom overwrites in
     * place.
     */
    private final Map<NearFieldRoom, List<BeaconInfo>> mDatas = new HashMap<NearFieldRoom, List<BeaconInfo>>();


    // 定义一个消息监听
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            for (EMMessage message : messages) {
                // The message recipient is looked up as a room id, and messages for rooms not
                // stored locally are skipped.
                NearFieldRoom nearFieldRoomWirhRoomId = NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomId(message.getTo());
                if(nearFieldRoomWirhRoomId != null){
                    synchronized (mDatas){
                        List<NearFieldRoom> datas = adapter.getDatas();
                        // The database copy and the adapter's item are separate objects, so this
                        // match depends on NearFieldRoom.equals.
                        int index = datas.indexOf(nearFieldRoomWirhRoomId);
                        if(index != -1){
                            NearFieldRoom nearFieldRoom = datas.get(index);
                            // The digest is set on the adapter's own item, so it shows on the next
                            // redraw. The database row is not changed here.
                            nearFieldRoom.setContent(EaseCommonUtils.getMessageDigest(message, UIUtils.getContext()));
                            // The SDK calls this listener on a worker thread; the list redraws on
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }
    };

    private BeaconService mBeaconService;
    private boolean mBeaconBind;
    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to the service's local binder class, which only works when the
            // service runs in this process.
            mBeaconService = ((BeaconService.BeaconServiceBinder)service).getService();
            List<BeaconInfo> cacheBeacons = mBeaconService.getCacheBeacons();
            // First load uses the beacons the service already has cached. When that cache is
            // empty, loadDataFromNet returns at once, and the list stays empty until a new-beacon
            // callback arrives.
            loadDataFromNet(cacheBeacons);
        }
    };

    private BroadcastReceiver mNearFieldRoomBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions only reset isLoad.
            if(intent.getAction().equals("com.ralnotec.beaparty.action.nearFieldRoom.update")){
                isLoad = false;
            }else if(intent.getAction().equals("com.ralnotec.beaparty.action.nearFieldRoom.quitRoom")){
                isLoad = false;
            }
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_near_field_room_actitivty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        startAndSetBeacon();
    }

    private void startAndSetBeacon() {
        Intent i = new Intent(this, BeaconService.class);
        // Start beacon service
        if(!SystemUtil.isServiceWork(this, BeaconService.class.getCanonicalName())) {
            startService(i);
        }
        // Bind beacon service
        mBeaconBind = bindService(i, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);

    }



    /**
     * The lock covers only building and sending the request; onResponse runs later, outside it.
     */
    private synchronized void loadDataFromNet(List<BeaconInfo> cacheBeacons) {
        if(cacheBeacons == null || cacheBeacons.size() == 0){
            return;
        }
        // Only these four properties are sent, so locally measured fields such as distance stay
        // out of the query.
        SimplePropertyPreFilter filter=new SimplePropertyPreFilter(BeaconInfo.class,"uuid", "beaconName","majorId","minorId");
        String datumListStr = JSON.toJSONString(cacheBeacons, filter, new SerializerFeature[0]);
        GetRequest stringGetRequest = (GetRequest) OkHttpUtils.get(ApiConfig.NEAR_FIELD_ROOM_URL).tag(this);
        stringGetRequest.params("beacons",datumListStr).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {

                List<NearFieldRoom> nearFieldRooms = JSON.parseArray(t, NearFieldRoom.class);
                if(nearFieldRooms == null || nearFieldRooms.size() < 0){
                    return;
                }
                // A room not yet stored is inserted as received. An existing row keeps its stored
                // fields, such as join state and quitTime, and takes only the fresh beacons.
                // mDatas gets the server's object as the key.
                for (NearFieldRoom messageRoom : nearFieldRooms) {
                    NearFieldRoom nearFieldRooms1 = NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomId(messageRoom.getId());
                    if(nearFieldRooms1 == null){
                        NearFieldRoomDao.getInstance().createOrUpdateNearFieldRoom(messageRoom);
                    }else{
                        nearFieldRooms1.setBeacons(messageRoom.getBeacons());
                        NearFieldRoomDao.getInstance().createOrUpdateNearFieldRoom(nearFieldRooms1);
                    }
                    mDatas.put(messageRoom,messageRoom.getBeacons());
                }

                // Second pass over all stored rows. Rooms that are already keys get the database
                // copy and its JSON-parsed beacons. Other rooms are added back only if they were
                // quit less than 180 seconds ago. A joined room has quitTime 0, so it fails that
                // check unless the server has just returned it.
                List<NearFieldRoom> rooms = NearFieldRoomDao.getInstance().getAllNearFieldRooms();
                if(rooms == null || rooms.size() < 0){
                    return;
                }

                for (NearFieldRoom room : rooms) {
                    if(mDatas.containsKey(room)){
                        // Remove then put, because put with an equal key keeps the old key object;
                        // removing first makes the database instance the key.
                        mDatas.remove(room);
                        mDatas.put(room, room.getBeacons());
                    }else {
                        long now = System.currentTimeMillis();
                        long quitTime = room.getQuitTime();
                        // Example: quitTime 1000 and now 1,100,000 ms give 1100 - 1000 = 100,
                        // which is below 180, so the room is kept.
                        if(now / 1000 - quitTime < 3 * 60){
                            mDatas.remove(room);
                            mDatas.put(room, room.getBeacons());
                        }

                    }
                }

                List<NearFieldRoom> nearFieldRoom = getNearFieldRoom(mDatas, cacheBeacons);
                adapter.setDatas(nearFieldRoom);

            }
        });

    }

    @Override
    protected void onStop() {
        // 移除消息监听
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    /**
     * For each room with a non-empty beacon list, copies distance from every entry in beacons that
     * equals one of the room's beacons. It then sorts the room's list by BeaconInfo's natural
     * order and takes the first element's distance as the room distance. Rooms with a null or
     * empty list are left out. Every caller passes mDatas as the map, which is walked while
     * holding the mDatas lock.
     */
    private List<NearFieldRoom> getNearFieldRoom(Map<NearFieldRoom, List<BeaconInfo>> nearFieldRoomListMap,List<BeaconInfo> beacons
    ){
        List<NearFieldRoom> nearFieldRooms = new ArrayList<>();
        synchronized (mDatas){

            Set<Map.Entry<NearFieldRoom,List<BeaconInfo>>> entries = nearFieldRoomListMap.entrySet();
            for (Map.Entry<NearFieldRoom, List<BeaconInfo>> entry : entries) {
                NearFieldRoom key = entry.getKey();
                List<BeaconInfo> value = entry.getValue();
                if(value == null || value.size() <= 0){
                    continue;
                }
                for (BeaconInfo beaconInfo : beacons) {
                    int index = value.indexOf(beaconInfo);
                    if(index != -1){
                        BeaconInfo beaconInfo1 = value.get(index);
                        beaconInfo1.distance = beaconInfo.distance;
                    }
                }
                // Sorts the list stored in mDatas itself, so the new order is kept for the next
                // call.
                Collections.sort(value);
                key.setDistance(value.get(0).distance);
                nearFieldRooms.add(key);

            }

        }

        return nearFieldRooms;
    }


    private void initView() {
        tv_tilte.setText(R.string.near_field_room);
        List<NearFieldRoom> data = new ArrayList<>();
        // The adapter starts empty and is filled by setDatas once the server replies or a beacon
        // callback runs.
        adapter = new NearFieldRoomAdapter(listNearFieldRoom, data);
        listNearFieldRoom.setAdapter(adapter);
        // These two listeners and the receiver registered below are released in onDestroy.
        ListenerManager.getInstance().addBeaconListener(this);
        ListenerManager.getInstance().addBluetoothListener(this);

        IntentFilter nearFieldRoomActionfilter = NearFieldRoomBroadcastUtil.getUpdateActionFilter();
        registerReceiver(mNearFieldRoomBroadcastReceiver,nearFieldRoomActionfilter);
    }




    @Override
    public void notifyrBluetoothOpen() {

    }

    @Override
    public void notifyrBluetoothClose() {
        // Only the visible list is cleared. mDatas is kept, so the next one-second refresh builds
        // the list from it again.
        adapter.setDatas(new ArrayList<NearFieldRoom>());
    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> beacons) {
        if(beacons == null || beacons.size() == 0){
            return;
        }


        // Updates distances from the latest scan and redraws. No server call is made, so only
        // rooms already in mDatas appear.
        List<NearFieldRoom> nearFieldRoom = getNearFieldRoom(mDatas, beacons);
        adapter.setDatas(nearFieldRoom);

    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beacons) {

    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> removedBeacons) {
        if(removedBeacons == null || removedBeacons.size() < 0){
            return;
        }



        // Iterates over a copy so entries can be removed from mDatas during the loop.
        Map map = new HashMap(mDatas);
        synchronized (mDatas){
            Set<Map.Entry<NearFieldRoom, List<BeaconInfo>>> entries = map.entrySet();

            for (Map.Entry<NearFieldRoom, List<BeaconInfo>> entry : entries) {
                NearFieldRoom key = entry.getKey();
                List<BeaconInfo> value = entry.getValue();
                if(value != null && value.size() >= 0){
                    // Works on a copy so the stored beacon list is not changed. A room is dropped
                    // only when every one of its beacons has left. Example: a room with A and B
                    // stays when A leaves and is dropped once B leaves too.
                    List<BeaconInfo> beaconInfos = new ArrayList<>(value);
                    for (BeaconInfo removedBeacon : removedBeacons) {
                        beaconInfos.remove(removedBeacon);
                    }
                    if(beaconInfos.size() <= 0){
                        mDatas.remove(key);
                    }

                }

            }
        }


        // The departed beacons serve as the scan list, so a remaining room that holds one of them
        // takes that beacon's last reported distance.
        List<NearFieldRoom> nearFieldRooms = getNearFieldRoom(mDatas, removedBeacons);


        adapter.setDatas(nearFieldRooms);
    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo newBeacon) {
        // Each new beacon triggers its own server request carrying just that beacon, and the
        // rebuilt list uses only that beacon's distance.
        List<BeaconInfo> newBeacons = new ArrayList<>();
        newBeacons.add(newBeacon);
        loadDataFromNet(newBeacons);
    }






    @OnClick(R.id.ll_back)
    public void goBack(View view){

        finish();
    }


    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the foreground; the listener is removed again in
        // onStop.
        isLoad = false;
        // 添加消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ListenerManager.getInstance().removeBeaconListener(this);
        ListenerManager.getInstance().removeBluetoothListener(this);
        if( mNearFieldRoomBroadcastReceiver != null){
            unregisterReceiver(mNearFieldRoomBroadcastReceiver);
        }
        // Unbinds only when bindService returned true, then clears the connection and service
        // references.
        if(mBeaconBind) {
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
        super.onDestroy();
    }
}
