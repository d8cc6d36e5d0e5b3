/*
 * Stores near-field chat rooms in SQLite through an ORMLite DAO that is built once per process
 * behind a lazily created singleton. A room's beacon list is not stored as its own column: on
 * write it is serialized to JSON into beaconJson, and both read methods parse that column back
 * into the beacon list, so callers only get beacons filled in when they read through these
 * methods. Join and quit are column-only updates matched on the room id that set isJoinChatView
 * and quitTime. Every SQLException is printed and swallowed, so a failed read returns null and a
 * failed write simply has no effect.
 */
package com.ralnotec.beaparty.nearfieldchats.repositorys.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class NearFieldRoomDao {

    /**
     * Stays null if DAO creation in the constructor throws, because that exception is only
     * printed.
     */
    public Dao<NearFieldRoom, Integer> dao;

    private static volatile NearFieldRoomDao instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating a DAO.
     */
    public static final NearFieldRoomDao getInstance(){
        if (instance == null){
            synchronized (NearFieldRoomDao.class){
                if (instance == null){
                    instance =new NearFieldRoomDao();
                }
            }
        }
        return instance;
    }

    private NearFieldRoomDao(){
        try {
            // getHelper takes a reference on the shared helper, and releaseHelper in finalize
            // hands it back.
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class);
            //获取数据库的连接
            ConnectionSource connection =  helper.getConnectionSource();
            dao =  DaoManager.createDao(connection, NearFieldRoom.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * Before saving, the beacon list is turned into beaconJson so the row carries it. If beacons
     * is null, whatever beaconJson the object already holds is written unchanged. createOrUpdate
     * chooses between insert and update from the entity's id.
     */
    public synchronized void createOrUpdateNearFieldRoom(NearFieldRoom messageRoom){

        try {
            if(messageRoom != null){
                if(messageRoom.getBeacons() != null){
                    String beaconJson = JSON.toJSONString(messageRoom.getBeacons());
                    messageRoom.setBeaconJson(beaconJson);
                }
            }
            dao.createOrUpdate(messageRoom);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query throws; otherwise returns every row, possibly none. Rows with
     * non-empty beaconJson get their beacon list parsed back from it.
     */
    public List<NearFieldRoom> getAllNearFieldRooms(){
        List<NearFieldRoom> rooms = null;
        try {
            rooms = dao.queryForAll();
            if(rooms != null && rooms.size() > 0){
                for (NearFieldRoom room : rooms) {
                    if(!TextUtils.isEmpty(room.getBeaconJson())){
                        List<BeaconInfo> beaconInfos = JSON.parseArray(room.getBeaconJson(), BeaconInfo.class);
                        room.setBeacons(beaconInfos);
                    }
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rooms;
    }

    /**
     * Matches on the "id" column and returns the first hit, or null when there is no match or the
     * query fails, with beacons rebuilt from beaconJson.
     */
    public NearFieldRoom getNearFieldRoomWirhRoomId(String roomId){
        NearFieldRoom messageRoom = null;
        try {
            PreparedQuery<NearFieldRoom> prepare = dao.queryBuilder()
                    .where()
                    .eq("id",roomId).prepare();
            messageRoom = dao.queryForFirst(prepare);
            if(messageRoom != null && !TextUtils.isEmpty(messageRoom.getBeaconJson())){
                List<BeaconInfo> beaconInfos = JSON.parseArray(messageRoom.getBeaconJson(), BeaconInfo.class);
                messageRoom.setBeacons(beaconInfos);

            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messageRoom;
    }

    /**
     * Writes only the two columns, without loading the entity: isJoinChatView becomes 1 and
     * quitTime is reset to 0.
     */
    public void joinNearbyFieldRoom(String roomId){
        UpdateBuilder<NearFieldRoom, Integer> builder = dao.updateBuilder();
        try {
            builder.updateColumnValue("isJoinChatView", 1);
            builder.updateColumnValue("quitTime",0);
            builder.where().eq("id", roomId);
            PreparedUpdate<NearFieldRoom> prepare = builder.prepare();
            dao.update(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The activity reads quitTime as epoch seconds and compares it with currentTimeMillis()/1000
     * for a three-minute window, so time is expected in seconds.
     */
    public void quitNearbyFieldRoom(String roomId,long time){
        UpdateBuilder<NearFieldRoom, Integer> builder = dao.updateBuilder();
        try {
            builder.updateColumnValue("isJoinChatView", 0);
            builder.updateColumnValue("quitTime",time);
            builder.where().eq("id", roomId);
            PreparedUpdate<NearFieldRoom> prepare = builder.prepare();
            dao.update(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes rows one at a time from the list that getAllNearFieldRooms returns. When that list
     * is null (the query failed) or empty, nothing is deleted.
     */
    public void deleteAllNearbyFieldRoom(){
        try {
            List<NearFieldRoom> all = getAllNearFieldRooms();
            if(all == null){
                return;
            }
            if(all.size() <= 0){
                return;
            }
            for (NearFieldRoom room : all) {
                dao.delete(room);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
