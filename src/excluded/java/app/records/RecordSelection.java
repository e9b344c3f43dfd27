package app.records;

public final class RecordSelection {
   public int count;
   public int templateCount;
   public Record[] records;
   public int totalBytes;
   public boolean dirty;

   public final void setRecords(Record[] records) {
      // Empty arrays are stored as null, and count and totalBytes are then 0.
      this.records = records != null && records.length != 0 ? records : null;
      int total = 0;
      if(records != null) {
         for(Record record : records) {
            total += record.size;
         }
      }

      this.totalBytes = total;
      // templateCount always equals the length of RecordTables.defaultPairs.
      this.templateCount = RecordTables.defaultPairs.length;
      this.dirty = false;
      this.count = records != null ? records.length : 0;
   }
}
