/*
 * Pairs a party id with the chat room details that go with it.
 */
package com.ralnotec.beaparty.parties.domains;

import com.ralnotec.beaparty.groupfinds.domains.MucRoom;

public class EventIssuanceBean {


   /*活动id*/
   public String party_id;

   /*聊天消息bean*/
   public MucRoom mucRoom;


}
