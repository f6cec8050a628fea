/*
 * Process-wide holder, reached through getInstance, for the signed-in account's vehicle list, user
 * id and token. setResVehicleInfos replaces the LitePal VehicleInfoTable rows with copies of the
 * server records inside a task passed to ThreadManger. It then assigns the copies to the in-memory
 * list, which getLocalVehicleInfoTableListByAccount filters. userId and token are read from SPUtil
 * on first use and cached in fields; their setters change only those fields.
 */
package com.raldaro.telematic.model;

import android.text.TextUtils;

import com.raldaro.telematic.db.VehicleInfoTable;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.utils.ThreadManger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class InitDatas {

    private static InitDatas initDatas;
    private InitDatas(){}

    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists. The inner check stops two threads that both saw null from each building an instance.
     */
    public static InitDatas getInstance(){
        if(initDatas == null){
            synchronized (InitDatas.class){
                if(initDatas == null){
                    initDatas = new InitDatas();
                }
            }
        }
        return initDatas;
    }

    /**
     * 本地登录账号车辆信息集合
     * */
    List<VehicleInfoTable> localVehicleInfoTableList;

    public List<VehicleInfoTable> getLocalVehicleInfoTableList() {
        return localVehicleInfoTableList;
    }

    /**
     * Returns a new list, never null and empty when the cache is unset, holding the entries that
     * match accountId and have selectId == 2. For example, rows with (accountId, selectId) of
     * (1,2), (1,0) and (3,2) give only the first row for accountId 1.
     */
    public List<VehicleInfoTable> getLocalVehicleInfoTableListByAccount(int accountId) {
        List<VehicleInfoTable> vehicleInfoTableList = new ArrayList<>();
        if(localVehicleInfoTableList != null) {
            for (int i = 0; i < localVehicleInfoTableList.size(); i++) {
                VehicleInfoTable vehicleInfoTable = localVehicleInfoTableList.get(i);
                if (vehicleInfoTable.getAccountId() == accountId
                        && vehicleInfoTable.getSelectId() == 2) {
                    vehicleInfoTableList.add(vehicleInfoTable);
                }
            }
        }
        return vehicleInfoTableList;
    }

    /**
     * The work runs inside the submitted task, so the cache may still hold the old list when this
     * method returns. resVehicleInfos must not be null, and it is read inside that task.
     */
    public void setResVehicleInfos(final List<ResVehicleInfo> resVehicleInfos){

        ThreadManger.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Every stored row is removed first, for all accounts, so the table then holds
                // only this batch.
                LitePal.deleteAll(VehicleInfoTable.class);
                List<VehicleInfoTable> vehicleInfoTables = new ArrayList<>();
                for (int i = 0; i < resVehicleInfos.size(); i++) {
                    ResVehicleInfo vehicleInfo = resVehicleInfos.get(i);
                    VehicleInfoTable vehicleInfoTable = new VehicleInfoTable();
                    vehicleInfoTable.setVin(vehicleInfo.getVin());
                    vehicleInfoTable.setAccountId(vehicleInfo.getAccountId());
                    vehicleInfoTable.setBlueMac(vehicleInfo.getBlueMac());
                    vehicleInfoTable.setBlueName(vehicleInfo.getBlueName());
                    vehicleInfoTable.setBluePassword(vehicleInfo.getBluePassword());
                    vehicleInfoTable.setStartTime(vehicleInfo.getStartTime());
                    vehicleInfoTable.setType(vehicleInfo.getType());
                    vehicleInfoTable.setIsAlarm(vehicleInfo.getIsAlarm());
                    vehicleInfoTable.setVehicleName(vehicleInfo.getVehicleName());
                    vehicleInfoTable.setTimId(vehicleInfo.getTimId());
                    vehicleInfoTable.setCarName(vehicleInfo.getCarName());
                    vehicleInfoTable.setAlreadyUsedTime(vehicleInfo.getAlreadyUsedTime());
                    vehicleInfoTable.setSelectId(vehicleInfo.getSelectId());
                    vehicleInfoTables.add(vehicleInfoTable);
                }
                LitePal.saveAll(vehicleInfoTables);
                // The cache is assigned only after saveAll has completed within this task.
                localVehicleInfoTableList = vehicleInfoTables;
            }
        });
    }

    public void setLocalVehicleInfoTableList(List<VehicleInfoTable> localVehicleInfoTableList) {
        this.localVehicleInfoTableList = localVehicleInfoTableList;
    }

    private int userId;

    public int getUserId() {
        // Zero counts as unset, so a stored id of 0 is read again from SPUtil on every call.
        if(userId != 0){
            return userId;
        }
        userId = (int)SPUtil.getData("userId", 0);
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private String token;

    public String getToken() {
        // A null or empty cached token triggers a read of the "token" key, with an empty-string
        // default.
        if(!TextUtils.isEmpty(token)){
            return token;
        }
        token = (String)SPUtil.getData("token", "");
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
