/*
 * Process-wide store for two offsets written through ProfileConfigurator, plus a fixed minimum of
 * 17 and maximum of 99 read through getters.
 */
package unnamed;

public enum ProfileSettings {
   INSTANCE;

    private int
            leftOffset,
            rightOffset,
            minValue = 17,
            maxValue = 99;

   public void setLeftOffset(int leftOffset){
       this.leftOffset = leftOffset;
   }

   public void setRightOffset(int rightOffset){
       this.rightOffset = rightOffset;
   }


    public int getRightOffset() {
        return rightOffset;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }
}
