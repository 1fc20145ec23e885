package com.h5g.math.util.beans.journey;

import com.h5g.math.EngineResponse;
import com.h5g.math.util.beans.SpinRecord;

public class CriteriaCount {

    //TUMBLES counts the records whose pop count is above 0
    public static void modifyTumblingCriteriaCount(EngineResponse response) {
        int tumbles = 0;
        for (SpinRecord spin : response.getSpins()) {
            if (spin.getPopCount() > 0) tumbles++;
        }
        response.getCriteria().put("TUMBLES", tumbles);
    }
}
