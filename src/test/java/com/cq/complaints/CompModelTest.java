package com.cq.complaints;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

/** The picture value a complaint is submitted with. */
public class CompModelTest {

    @Test
    public void noPicturesGiveAnEmptyPictureValue() {
        assertEquals("", CompModel.INSTANCE.uploadComplaintPictures(new ArrayList<>()).blockingFirst());
    }
}
