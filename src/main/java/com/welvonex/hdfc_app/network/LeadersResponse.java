package com.welvonex.hdfc_app.network;

import java.util.List;

/** Reply of WebServices.getLeaders (Gson POJO), the JSON JigaweLeader parses. */
public class LeadersResponse {
    public String status;
    public List<Leader> jigsaw_puzzle_leader;

    public static class Leader {
        public String name;
        public String solved_time;
    }
}
