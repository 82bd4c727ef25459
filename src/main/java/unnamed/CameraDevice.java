package unnamed;

/**
 * Camera description; equals and hashCode use all four fields, so a changed name or orientation
 * makes a different key.
 */
public class CameraDevice {
    private int id;
    private String name;
    private int facing = 0;  //0-отсутствие,1-передняя,2-задняя
    private int orientation = 0;  //определяется в зависимости от сенсора

    public void setFacing(int f) {
        this.facing = f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CameraDevice device = (CameraDevice) o;

        // Name is compared null-safely, so two null names are equal.
        return id == device.id && facing == device.facing && orientation == device.orientation && (name != null ? name.equals(device.name) : device.name == null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getFacing() {
        return facing;
    }

    @Override
    public int hashCode() {
        // E.g. id 1, null name, facing 2, orientation 90: ((1*31+0)*31+2)*31+90 = 29943.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + facing;
        result = 31 * result + orientation;
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "CameraDevice{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", facing=" + facing +
                ", orientation=" + orientation +
                '}';
    }
}
