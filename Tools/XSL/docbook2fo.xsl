<?xml version="1.0" encoding="UTF-8"?>
<!-- The DocBook 5 report that grif2docbook.xsl writes, as XSL-FO (A4 pages) for a FO processor:
     title block, sections, paragraphs, lists, two-column tables and images. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:db="http://docbook.org/ns/docbook">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/db:article">
    <fo:root font-family="sans-serif" font-size="10pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="20mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="A4">
        <fo:flow flow-name="xsl-region-body">
          <xsl:apply-templates/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="db:info">
    <fo:block font-size="18pt" font-weight="bold" space-after="4pt"><xsl:value-of select="db:title"/></fo:block>
    <xsl:for-each select="db:subtitle | db:author | db:releaseinfo | db:date">
      <fo:block><xsl:value-of select="."/></fo:block>
    </xsl:for-each>
    <xsl:apply-templates select="db:abstract/db:para"/>
  </xsl:template>

  <xsl:template match="db:section">
    <fo:block font-size="14pt" font-weight="bold" space-before="12pt" space-after="6pt" keep-with-next="always">
      <xsl:value-of select="db:title"/>
    </fo:block>
    <xsl:apply-templates select="*[not(self::db:title)]"/>
  </xsl:template>

  <xsl:template match="db:para">
    <fo:block space-after="4pt"><xsl:apply-templates/></fo:block>
  </xsl:template>

  <xsl:template match="db:itemizedlist">
    <fo:list-block provisional-distance-between-starts="5mm">
      <xsl:for-each select="db:listitem">
        <fo:list-item>
          <fo:list-item-label end-indent="label-end()"><fo:block>&#8226;</fo:block></fo:list-item-label>
          <fo:list-item-body start-indent="body-start()"><xsl:apply-templates/></fo:list-item-body>
        </fo:list-item>
      </xsl:for-each>
    </fo:list-block>
  </xsl:template>

  <xsl:template match="db:table">
    <fo:block font-weight="bold" space-before="6pt" keep-with-next="always"><xsl:value-of select="db:title"/></fo:block>
    <fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
      <fo:table-column column-width="40%"/>
      <fo:table-column column-width="60%"/>
      <xsl:apply-templates select="db:tgroup/db:thead | db:tgroup/db:tbody"/>
    </fo:table>
  </xsl:template>

  <xsl:template match="db:thead">
    <fo:table-header font-weight="bold"><xsl:apply-templates/></fo:table-header>
  </xsl:template>

  <xsl:template match="db:tbody">
    <fo:table-body><xsl:apply-templates/></fo:table-body>
  </xsl:template>

  <xsl:template match="db:row">
    <fo:table-row><xsl:apply-templates/></fo:table-row>
  </xsl:template>

  <xsl:template match="db:entry">
    <fo:table-cell border="0.5pt solid black" padding="1pt"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
  </xsl:template>

  <xsl:template match="db:mediaobject">
    <fo:block><fo:external-graphic src="url('{db:imageobject/db:imagedata/@fileref}')" content-width="scale-to-fit" width="100%"/></fo:block>
  </xsl:template>
</xsl:stylesheet>
