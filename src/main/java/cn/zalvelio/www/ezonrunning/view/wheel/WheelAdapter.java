package cn.zalvelio.www.ezonrunning.view.wheel;

/**
 *滚轮适配接口
 */
 public interface WheelAdapter {
    /**
     * 获得适配数据个数 wheel item 的个数
     * @return item 的个数
     */
    int getItemsCount();

    /**
     * 给定的item的索引值 得到item
     * @param index the item index
     * 索引值
     * @return the wheel item text or null
     * 返回滚轮渲染的值
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     *  获得最大的item长度 如果返回 -1  将使用默认的wheel width
     */
    int getMaximumLength();
}
