/*
 * Stores BeaconInfo rows, each holding a beacon's uuid, majorId, minorId, beaconName and
 * beacon_type, through the ORMLite Dao in beaconInfoDao. The batch writers strip spaces from each
 * uuid, look for an existing row of the same beacon_type with the getBeaconInfo finders, and
 * create a row only when none is found. Single writes go straight to createOrUpdate. The finders
 * upper-case the uuid argument, most of them filter on beacon_type, and the single-row finders
 * return the first match or null. SQLExceptions are printed and swallowed.
 */
package com.ralnotec.beaparty.beacon.repositorys.dao;

import com.apkfuns.logutils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.utils.UIUtils;

import java.sql.SQLException;
import java.util.List;

public class BeaconInfoDao {
    public Dao<BeaconInfo, Integer> beaconInfoDao;
    private static volatile BeaconInfoDao instance;
    public static final BeaconInfoDao getInstance()
    {
        if(instance == null)
        {
            synchronized (BeaconInfoDao.class)
            {
                if(instance == null)
                {
                    // Cached even if Dao creation failed, in which case beaconInfoDao stays null.
                    instance = new BeaconInfoDao();
                }
            }
        }
        return instance;
    }
    private BeaconInfoDao()
    {
        try {
            beaconInfoDao = DaoManager.createDao(OpenHelperManager.getHelper(UIUtils.getContext(), SQLiteHelper.class).getConnectionSource(), BeaconInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    public void createOrUpdateData(BeaconInfo beaconInfo)//添加或更新beacon
    {
        try {
            String uuid = beaconInfo.uuid;
            // Removes every space but keeps letter case. A null uuid throws NullPointerException,
            // which is not caught.
            beaconInfo.uuid = uuid.replaceAll(" ","");
            // Inserts or updates by id, without first looking for a stored row with the same
            // beacon triple.
            beaconInfoDao.createOrUpdate(beaconInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateDatas(List<BeaconInfo> beaconInfos)//添加beacon
    {
        try {
            if (null != beaconInfos && beaconInfos.size() > 0) {
                // The try wraps the whole loop, so one SQLException stops the batch, and rows
                // created earlier are kept. Rows are only ever created here: when a match exists,
                // the stored row is left unchanged.
                for (BeaconInfo beaconInfo : beaconInfos) {
                    String uuid = beaconInfo.uuid;
                    beaconInfo.uuid = uuid.replaceAll(" ","");
                    // Example: a list holds two type 1 entries with uuid "AB12", major "1" and
                    // minor "2". The first finds no match and is created, and the second then
                    // finds that row and is skipped.
                    if(beaconInfo.beacon_type == 1){//如果是event的beacon 则不能多relation
                        BeaconInfo beaconInfoWithEvent = getBeaconInfoWithEvent(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                        if(null == beaconInfoWithEvent) {
                            LogUtils.d("----->beaconInfoWithEvent");
                            beaconInfoDao.create(beaconInfo);
                        }
                    }
                    else if(beaconInfo.beacon_type == 0)
                    {
                        BeaconInfo beaconInfoWithUser = getBeaconInfoWithUser(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                        if(null == beaconInfoWithUser) {
                            LogUtils.d("----->beaconInfoWithUser");
                            beaconInfoDao.create(beaconInfo);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void createOrUpdateDatasByCheckBeaconName(List<BeaconInfo> beaconInfos)//添加beacon
    {
        try {
            if (null != beaconInfos && beaconInfos.size() > 0) {
                for (BeaconInfo beaconInfo : beaconInfos) {
                    String uuid = beaconInfo.uuid;
                    beaconInfo.uuid = uuid.replaceAll(" ", "");
                    // Works like createOrUpdateDatas except that beaconName is part of the match,
                    // so the same beacon triple under a new name adds a second row of that type.
                    if (beaconInfo.beacon_type == 1) {//如果是event的beacon 则不能多relation
                        BeaconInfo beaconInfoWithEvent = getBeaconInfoWithEventCheckName(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId,beaconInfo.beaconName);
                        if (null == beaconInfoWithEvent) {
                            beaconInfoDao.create(beaconInfo);
                        }
                    } else if (beaconInfo.beacon_type == 0) {
                        BeaconInfo beaconInfoWithUser = getBeaconInfoWithUserCheckName(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId,beaconInfo.beaconName);
                        if (null == beaconInfoWithUser) {
                            beaconInfoDao.create(beaconInfo);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteBeaconInfo(int id)
    {
        try
        {
            // An id that has no row is not an error.
            beaconInfoDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public BeaconInfo getBeaconInfoWithId(String id)
    {
        BeaconInfo beaconInfo = null;
        try{
            // The String id is passed as the value for the id column.
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where().eq("id", id).prepare();
            beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
        } catch(SQLException e){
            e.printStackTrace();
        }
        return beaconInfo;
    }

    public boolean checkBeaconExists(String beaconName,String uuid,String majorId,String minorId)
    {
        // Both lookups always run, and both look only at type 0 rows. The result is true when
        // either the beacon triple or the name is already taken, so a new name on a stored triple
        // still returns true.
        BeaconInfo beaconInfoWithUuidAndMajorAndMinor = getBeaconInfoWithUser(uuid,majorId,minorId);
        BeaconInfo beaconInfoWithBeaconName = getBeaconInfoWithUser(beaconName);
        return beaconInfoWithUuidAndMajorAndMinor != null || beaconInfoWithBeaconName != null;
    }

    public BeaconInfo getBeaconInfoWithUserCheckName(String uuid,String majorId,String minorId,String beaconName)
    {
        BeaconInfo beaconInfo = null;
        try{
            // Matches only type 0 rows, on the triple and beaconName together.
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where().eq("uuid", uuid.toUpperCase()).and().eq("majorId", majorId)
                    .and().eq("minorId", minorId).and().eq("beaconName",beaconName)
                    .and().eq("beacon_type", 0).prepare();
            beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
        } catch(SQLException e){
            e.printStackTrace();
        }
        return beaconInfo;
    }

    public BeaconInfo getBeaconInfoWithUser(String uuid,String majorId,String minorId)
    {
        BeaconInfo result = null;
        try{
            // Returns the first type 0 row for this triple, or null when there is none or the
            // query fails.
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where().eq("uuid", uuid.toUpperCase()).and().eq("majorId", majorId)
                    .and().eq("minorId", minorId).and().eq("beacon_type", 0).prepare();
            result = beaconInfoDao.queryForFirst(preparedQuery);
        } catch(SQLException e){
            e.printStackTrace();
        }
        return result;
    }

    public BeaconInfo getBeaconInfoWithEvent(String uuid,String majorId,String minorId)
    {
        // Delegates with beacon_type 1, so only type 1 rows match.
        return getBeaconInfo(uuid, majorId, minorId,1);
    }
    public BeaconInfo getBeaconInfoWithEventCheckName(String uuid,String majorId,String minorId,String beaconName)
    {
        return getBeaconInfo(uuid, majorId, minorId,1,beaconName);
    }

    public BeaconInfo getBeaconInfo(String uuid,String majorId,String minorId,int type)
    {
        BeaconInfo beaconInfo = null;
        try{
            // The caller chooses beacon_type. The uuid is upper-cased, while majorId and minorId
            // must match exactly.
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where().eq("uuid", uuid.toUpperCase()).and().eq("majorId", majorId)
                    .and().eq("minorId", minorId).and().eq("beacon_type",type).prepare();
            beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
        } catch(SQLException e){
            e.printStackTrace();
        }
        return beaconInfo;
    }

    public BeaconInfo getBeaconInfo(String uuid,String majorId,String minorId,int type,String beaconName)
    {
        BeaconInfo beaconInfo = null;
        try{
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where().eq("uuid", uuid.toUpperCase()).and().eq("majorId", majorId)
                    .and().eq("minorId", minorId).and().eq("beaconName",beaconName).and().eq("beacon_type",type).prepare();
            beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
        } catch(SQLException e){
            e.printStackTrace();
        }
        return beaconInfo;
    }

    public BeaconInfo getBeaconInfo(String beaconName)
    {
        BeaconInfo beaconInfo = null;
        try{
            // Matches the name across every beacon_type.
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where()
                    .eq("beaconName",beaconName).prepare();
            beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
        } catch(SQLException e){
            e.printStackTrace();
        }
        return beaconInfo;
    }
    public BeaconInfo getBeaconInfoWithUser(String beaconName)
    {
        BeaconInfo beaconInfo = null;
        try{
            // Limits the name match to type 0 rows.
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where()
                    .eq("beaconName",beaconName).and().eq("beacon_type",0).prepare();
            beaconInfo = beaconInfoDao.queryForFirst(preparedQuery);
        } catch(SQLException e){
            e.printStackTrace();
        }
        return beaconInfo;
    }
    public List<BeaconInfo> quryBeaconInfoAll()
    {
        List<BeaconInfo> beaconInfos = null;
        try {
            // Both return statements give the same list: empty when the table is empty, and null
            // only when the query threw.
            beaconInfos = beaconInfoDao.queryForAll();
            if(null != beaconInfos && beaconInfos.size() > 0)
            {
                return beaconInfos;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconInfos;
    }
    public List<BeaconInfo> quryBeaconInfoAllByBeaconType(int beaconType)
    {
        List<BeaconInfo> beaconInfos = null;
        try {
            PreparedQuery<BeaconInfo> preparedQuery = beaconInfoDao.queryBuilder().where().eq("beacon_type",beaconType).prepare();
            // Returns the rows of one beacon_type, or an empty list when there are none.
            beaconInfos = beaconInfoDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beaconInfos;
    }
    //删除所有
    public void deleteAll()
    {
        try {
            // Loads every row and deletes them by id. An empty table does nothing.
            List<BeaconInfo> beaconInfos = beaconInfoDao.queryForAll();
            if(null != beaconInfos && beaconInfos.size() > 0) {
                beaconInfoDao.delete(beaconInfos);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
