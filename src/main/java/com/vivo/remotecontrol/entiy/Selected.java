package com.vivo.remotecontrol.entiy;

import android.os.Parcelable;

/**
 * 多选效果下，多个选择框的选中结果        <br>
 * 键值对 - id - 是否选中(true/false)
 */
public interface Selected extends Parcelable {
  /**
   * 新增或更新某个id下的选择状态
   * @param key ID
   * @param value 选中与否
   */
  void put(long key, boolean value);

  /**
   * 索引下标
   * @param index 索引下标
   * @return id
   */
  long keyAt(int index);

  /**
   * 清空选择状态
   */
  void clear();

  /**
   * 获取某个ID的选择状态
   * @param key id
   * @return true->选中，false->没选中
   */
  boolean get(long key);

  /**
   * 变更某索引位置ID的选择状态为value
   * @param index 索引位置
   * @param value 选中与否
   */
  void setValueAt(int index, boolean value);

  /**
   * 移除指定ID
   * @param key ID
   */
  void remove(long key);

  /**
   * 判断是否包括指定ID
   * @param key id
   * @return true->包括，否则 false
   */
  boolean contains(long key);

  /**
   * 获取选择状态长度
   * @return 长度
   */
  int size();

  /**
   * 删除指定id的选择状态
   * @param key id
   */
  void delete(long key);
}
