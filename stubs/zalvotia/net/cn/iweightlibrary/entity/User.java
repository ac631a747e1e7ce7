/*
 * Stand-in for User of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * A user as the app sends it to the scale; weight is the raw weight (kg × 10).
 */
package zalvotia.net.cn.iweightlibrary.entity;

public class User {

    private int id;
    private int adc;
    private int age;
    private int height;
    private int sex;
    private int weight;

    public void setId(int id) {
        this.id = id;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", sex=" + sex + ", age=" + age + ", height=" + height + ", weight=" + weight
                + ", adc=" + adc + "}";
    }
}
