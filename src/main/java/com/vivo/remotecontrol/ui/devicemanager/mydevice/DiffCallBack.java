package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import androidx.recyclerview.widget.DiffUtil;

import com.vivo.remotecontrol.database.bean.RemoteDevice;

import java.util.List;

/**
 * 设备列表差异化更新回调类
 * 用于计算新旧设备列表的差异
 */
public class DiffCallBack extends DiffUtil.Callback{
    // 旧的远程设备列表
    public List<RemoteDevice> oldList;
    // 新的远程设备列表
    public List<RemoteDevice> newList;

    /**
     * 构造函数
     * @param oldList 旧的远程设备列表
     * @param newList 新的远程设备列表
     */
    public DiffCallBack(List<RemoteDevice> oldList, List<RemoteDevice> newList) {
        // The lists are stored as given and are not copied, so changing them during the diff
        // changes what the diff sees.
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * 获取旧数据列表的大小
     * @return 旧列表大小
     */
    @Override
    public int getOldListSize() {
        // A null list counts as size zero, so a diff from or to null reports all items as removed
        // or inserted.
        return oldList != null ? oldList.size() : 0;
    }

    /**
     * 获取新数据列表的大小
     * @return 新列表大小
     */
    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    /**
     * 判断两个数据项是否是同一个项
     * @param oldItemPosition 旧列表的位置
     * @param newItemPosition 新列表的位置
     * @return 是否是同一个设备项
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // 通过设备码判断设备是否为同一个设备
        return oldList.get(oldItemPosition).getDeviceCode().equals(newList.get(newItemPosition).getDeviceCode());
    }

    /**
     * 判断两个数据项的内容是否相同
     * @param oldItemPosition 旧列表的位置
     * @param newItemPosition 新列表的位置
     * @return 设备项内容是否相同
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // 获取旧的设备对象和新的设备对象
        RemoteDevice oldRD = oldList.get(oldItemPosition);
        // Null lists are safe only because DiffUtil reports their size as zero and so never asks
        // for an item from them. A null nickname or device code in an item throws here.
        RemoteDevice newRD = newList.get(newItemPosition);
        
        // 如果设备昵称不同，则内容不同
        if (!oldRD.getNickName().equals(newRD.getNickName())) return false;
        
        // 如果设备状态不同，则内容不同
        if (oldRD.getStatus() != newRD.getStatus()){
            // Items count as unchanged when the nickname and status match; any other field change
            // is not redrawn by the diff.
            return false;
        }
        
        // 如果所有检查都通过，则认为内容相同
        return true;
    }
}
