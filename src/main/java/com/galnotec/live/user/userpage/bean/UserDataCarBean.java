/*
 * Car collection result: a list of cars and a total count held as a String. Nothing here ties
 * totalNumber to the list size, so the two can differ.
 */
package com.galnotec.live.user.userpage.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class UserDataCarBean extends WboBean {

    private List<CarListBean> carList;
    private String totalNumber;

    public List<CarListBean> getCarList() {
        return carList;
    }

    public void setCarList(List<CarListBean> carList) {
        this.carList = carList;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Shown through IUserDataBean as carName and carImg; carId is carried along but is not part of
     * that interface.
     */
    public static class CarListBean extends WboBean implements IUserDataBean{
        private String carId;
        private String carImg;
        private String carName;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getCarImg() {
            return carImg;
        }

        public void setCarImg(String carImg) {
            this.carImg = carImg;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        @Override
        public String getName() {
            return carName;
        }

        /**
         * The image URL handed to the adapter's image loader is the raw carImg value.
         */
        @Override
        public String getUrl() {
            return carImg;
        }
    }
}
